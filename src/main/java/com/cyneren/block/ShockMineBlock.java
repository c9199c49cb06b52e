/*
 * Plain block with no block entity, forming a thin plate that nothing collides with, so
 * Neo-faction creatures move into its space and trigger entityInside. It must rest on a block
 * whose top face supports its centre, and it turns to air once that support goes. detonate removes
 * the mine, then hits every Neo creature in a box around it with the configured damage, the
 * Disrupted effect and static, and plays the burst effects.
 */
package com.cyneren.block;

import com.cyneren.config.NeoConfig;
import com.cyneren.effect.NeoEffects;
import com.cyneren.faction.NeoFaction;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.LaserUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Shock Mine — detonates when a Neo-faction creature walks into it, damaging
 * every Neo creature within three blocks and leaving it Disrupted and full
 * of static.
 */
public class ShockMineBlock extends Block {
    public static final DamageSource SHOCK = new DamageSource("cyneren.shock_mine");

    /**
     * A 12x12 plate two sixteenths tall, used only as the outline.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 2, 14);

    public ShockMineBlock(BlockBehaviour.Properties props) { super(props); }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return SHAPE; }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Empty collision lets entities pass into the block space instead of standing on it.
        return Shapes.m_83040_();
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return Block.m_49863_(level, pos.m_7495_(), Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState other,
            LevelAccessor level, BlockPos pos, BlockPos otherPos) {
        // Only a change from below is checked, and a mine left without support becomes air.
        return dir == Direction.DOWN && !m_7898_(state, level, pos)
                ? Blocks.f_50016_.m_49966_()
                : super.m_7417_(state, dir, other, level, pos, otherPos);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Client calls and non-living entities are ignored, and living entities outside the Neo
        // faction do not set it off.
        if (!(level instanceof ServerLevel server) || !(entity instanceof LivingEntity living)) return;
        if (!NeoFaction.isNeo(living)) return;
        detonate(server, pos);
    }

    public static void detonate(ServerLevel server, BlockPos pos) {
        // Removal comes first, so later entityInside calls at this position find no mine and
        // cannot detonate it twice.
        server.m_7471_(pos, false);
        float dmg = NeoConfig.SHOCK_MINE_DAMAGE.get().floatValue();
        for (LivingEntity l : server.m_6443_(LivingEntity.class,
                new AABB(pos).m_82400_(3.0), NeoFaction::isNeo)) {
            l.m_6469_(SHOCK, dmg);
            // Disrupted lasts 100 ticks, five seconds, at amplifier 0.
            l.m_7292_(new MobEffectInstance(NeoEffects.DISRUPTED.get(), 100, 0));
            NeoEffects.addStatic(l, 160);
            NeoEffects.addStatic(l, 160);
        }
        // A short, bright burst of cyan static where it happened.
        double x = pos.m_123341_() + 0.5, y = pos.m_123342_() + 0.2, z = pos.m_123343_() + 0.5;
        server.m_8767_(ParticleTypes.f_175830_, x, y + 0.4, z, 60, 1.2, 0.6, 1.2, 0.4);
        server.m_8767_(new DustParticleOptions(LaserUtil.CYAN, 1.8f), x, y, z, 30, 1.5, 0.2, 1.5, 0.0);
        server.m_6263_(null, x, y, z, NeoSounds.STATIC_BURST.get(), SoundSource.BLOCKS, 1.6f, 0.8f);
    }
}
