// Part of the game stand-in (stubs/): a world as seen by blocks: time, difficulty, ticks, sounds.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;

public interface LevelAccessor extends CommonLevelAccessor {
    @Nullable
    MinecraftServer m_7654_();

    Difficulty m_46791_();

    DifficultyInstance m_6436_(BlockPos pos);

    RandomSource m_213780_();

    void m_186460_(BlockPos pos, Block block, int delay);

    void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);
}
