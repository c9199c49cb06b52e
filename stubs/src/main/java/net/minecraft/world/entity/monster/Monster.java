// Part of the game stand-in (stubs/): the base of hostile pathfinding mobs.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_33035_() {
        return m_21552_().m_22268_(Attributes.f_22281_, 2.0D);
    }

    // Spawns at any light level, only when the difficulty is not peaceful.
    public static boolean m_219019_(EntityType<? extends Monster> type, LevelAccessor level, MobSpawnType reason,
            BlockPos pos, RandomSource random) {
        // Unlike Minecraft, no darkness or spawn-block check is made.
        return level.m_46791_() != Difficulty.PEACEFUL;
    }
}
