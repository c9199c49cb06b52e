// Part of the game stand-in (stubs/): a villager's type, profession and level, as an immutable value.
package net.minecraft.world.entity.npc;

public class VillagerData {
    private final VillagerType type;
    private final VillagerProfession profession;
    private final int level;

    /**
     * The no-argument constructor, which gives plains, "none" and level 1, has no counterpart in
     * Minecraft's VillagerData.
     */
    public VillagerData() {
        this(VillagerType.f_35821_, VillagerProfession.f_35585_, 1);
    }

    public VillagerData(VillagerType type, VillagerProfession profession, int level) {
        this.type = type;
        this.profession = profession;
        this.level = Math.max(1, level);
    }

    public VillagerType m_35560_() {
        return type;
    }

    public VillagerProfession m_35571_() {
        return profession;
    }

    public int m_35576_() {
        return level;
    }

    public VillagerData m_35567_(VillagerType type) {
        return new VillagerData(type, profession, level);
    }

    public VillagerData m_35565_(VillagerProfession profession) {
        return new VillagerData(type, profession, level);
    }

    public VillagerData m_35561_(int level) {
        return new VillagerData(type, profession, level);
    }
}
