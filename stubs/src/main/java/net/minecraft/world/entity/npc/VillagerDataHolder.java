// Part of the game stand-in (stubs/): an entity that carries villager data.
package net.minecraft.world.entity.npc;

public interface VillagerDataHolder {
    VillagerData m_7141_();

    void m_34375_(VillagerData data);
}
