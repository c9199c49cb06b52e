// Part of the game stand-in (stubs/): a kind of memory a mob's brain can hold.
package net.minecraft.world.entity.ai.memory;

import java.util.UUID;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<WalkTarget> f_26370_ = new MemoryModuleType<>("walk_target");
    public static final MemoryModuleType<LivingEntity> f_26372_ = new MemoryModuleType<>("attack_target");
    public static final MemoryModuleType<DamageSource> f_26381_ = new MemoryModuleType<>("hurt_by");
    public static final MemoryModuleType<LivingEntity> f_26382_ = new MemoryModuleType<>("hurt_by_entity");
    public static final MemoryModuleType<LivingEntity> f_26383_ = new MemoryModuleType<>("avoid_target");
    public static final MemoryModuleType<UUID> f_26334_ = new MemoryModuleType<>("angry_at");
    public static final MemoryModuleType<Boolean> f_26335_ = new MemoryModuleType<>("universal_anger");

    private final String name;

    /**
     * Types are unregistered and have no codecs here; the game registers each type and saves
     * angry_at through a codec.
     */
    public MemoryModuleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
