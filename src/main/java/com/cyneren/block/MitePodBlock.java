/*
 * Implements a placed pod that, on the server, scans every 10 ticks for a valid Neo target within
 * TRIGGER_RANGE and, when one is found, bursts into a swarm of Mites and removes itself. The
 * ticker from m_142354_ drives PodBlockEntity.serverTick, which counts ticks in its own field and
 * calls the static burst. burst is also reached from m_5707_ when a non-m_7500_ player breaks the
 * pod without passing the tool check; the block is already going there, so burst is told not to
 * remove it. The pod turns to air once its support below fails, and shows magenta motes on the
 * client.
 */
package com.cyneren.block;

import com.cyneren.config.NeoConfig;
import com.cyneren.entity.NeoMite;
import com.cyneren.faction.NeoFaction;
import com.cyneren.registry.NeoBlockEntities;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.LaserUtil;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Mite Pod — a dormant detonator. While intact it does nothing; the moment a
 * valid Neo target comes within {@link #TRIGGER_RANGE} it erupts in a swarm of
 * Mites and is removed. Breaking it in survival without shears or Silk Touch
 * also bursts it.
 */
public class MitePodBlock extends BaseEntityBlock
{
    /**
     * Four stacked boxes in sixteenths of a block, each tier narrower than the one below, reaching
     * 13/16 of a block tall; returned for every state by m_5940_.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            Block.m_49796_(2, 0, 2, 14, 2, 14),
            Block.m_49796_(3, 2, 3, 13, 7, 13),
            Block.m_49796_(4, 7, 4, 12, 11, 12),
            Block.m_49796_(6, 11, 6, 10, 13, 10));

    /**
     * Used twice: to grow the search box by 6 in each direction, and squared (6 * 6 = 36) as the
     * distance cutoff from the pod's bottom centre.
     */
    public static final double TRIGGER_RANGE = 6.0D;

    public MitePodBlock(BlockBehaviour.Properties props)
    {
        super(props);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
    {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state)
    {
        return RenderShape.MODEL;
    }

    /** Needs a block below with a sturdy top face. */
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos)
    {
        return level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbour,
                                  LevelAccessor level, BlockPos pos, BlockPos neighbourPos)
    {
        // Only a change from below can take away support; the air state returned then replaces the
        // pod without a burst, since burst is not called on this path.
        return dir == Direction.DOWN && !m_7898_(state, level, pos)
                ? Blocks.f_50016_.m_49966_()
                : super.m_7417_(state, dir, neighbour, level, pos, neighbourPos);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player)
    {
        super.m_5707_(level, pos, state, player);
        ItemStack tool = player.m_21205_();
        // The check passes if the tool is that item or carries the enchantment at any level; a
        // level of 0 means the tool lacks it.
        boolean carefulBreak = tool.m_150930_(Items.f_42574_)
                || EnchantmentHelper.m_44843_(Enchantments.f_44985_, tool) > 0;
        // The pattern match gives burst the ServerLevel it needs, so client calls and m_7500_
        // players never trigger a swarm.
        if (!carefulBreak && level instanceof ServerLevel sl && !player.m_7500_())
        {
            burst(sl, pos, false); // block already destroyed
        }
    }

    /** Bursts the pod: spawns the Mite swarm. {@code removeBlock} also removes the block itself. */
    public static void burst(ServerLevel level, BlockPos pos, boolean removeBlock)
    {
        RandomSource r = level.f_46441_;
        // The count is drawn between min and max, with max lifted to min when the config has it
        // lower; for example min 5 and max 3 always gives 5.
        int count = Mth.m_216271_(r, NeoConfig.MITE_SWARM_MIN.get(),
                Math.max(NeoConfig.MITE_SWARM_MIN.get(), NeoConfig.MITE_SWARM_MAX.get()));
        for (int i = 0; i < count; i++)
        {
            NeoMite mite = NeoEntities.MITE.get().m_20615_(level);
            // A failed create skips only that Mite, so the swarm can come out smaller than count.
            if (mite == null) continue;
            // Each Mite starts within half a block of the column centre on x and z, 0.3 above the
            // pod's base, with a random yaw.
            mite.m_7678_(pos.m_123341_() + 0.5D + (r.m_188500_() - 0.5D),
                    pos.m_123342_() + 0.3D,
                    pos.m_123343_() + 0.5D + (r.m_188500_() - 0.5D),
                    r.m_188501_() * 360f, 0f);
            // Each Mite is flung outward at up to 0.3 per horizontal axis and upward at 0.35 to
            // just under 0.55.
            mite.m_20334_((r.m_188500_() - 0.5D) * 0.6D, 0.35D + r.m_188500_() * 0.2D,
                    (r.m_188500_() - 0.5D) * 0.6D);
            // Spawn setup runs with the local difficulty as an event spawn before the Mite is
            // added to the level.
            mite.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
            level.m_7967_(mite);
        }
        // 40 magenta dust particles are sent in a 0.4 by 0.3 by 0.4 spread, then 20 of a second
        // type with speed 0.1.
        level.m_8767_(new DustParticleOptions(LaserUtil.MAGENTA, 1.4f),
                pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, 40, 0.4D, 0.3D, 0.4D, 0.0D);
        level.m_8767_(ParticleTypes.f_123753_,
                pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, 20, 0.3D, 0.3D, 0.3D, 0.1D);
        level.m_5594_(null, pos, NeoSounds.POD_BURST.get(), SoundSource.HOSTILE, 1.2f, 1.0f);
        // The tick path passes true because the pod is still standing; the break path passes
        // false.
        if (removeBlock) level.m_7471_(pos, false);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state)
    {
        return new PodBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type)
    {
        // Returning null on the client and for other types is what lets the lambda below cast to
        // ServerLevel and PodBlockEntity.
        if (level.f_46443_ || type != NeoBlockEntities.MITE_POD.get()) return null;
        return (lvl, pos, st, be) -> ((PodBlockEntity) be).serverTick((ServerLevel) lvl);
    }

    /** Detector tick — checks for a valid Neo target nearby every 10 ticks. */
    public static class PodBlockEntity extends BlockEntity
    {
        /**
         * Only its remainder modulo 10 matters: ticks 1 to 9 return early and tick 10 scans.
         */
        private int ticks;

        public PodBlockEntity(BlockPos pos, BlockState state)
        {
            super(NeoBlockEntities.MITE_POD.get(), pos, state);
        }

        void serverTick(ServerLevel level)
        {
            if ((++ticks % 10) != 0) return;

            // The box spans 13 blocks per axis; the distance test below trims it to a sphere.
            AABB area = new AABB(f_58858_).m_82400_(TRIGGER_RANGE);
            // Distance is taken to the pod's bottom centre, since y is not offset by 0.5, and is
            // compared squared to avoid a square root.
            boolean hostileNear = !level.m_6443_(LivingEntity.class, area,
                    e -> NeoFaction.isValidNeoTarget(e)
                            && e.m_20275_(f_58858_.m_123341_() + 0.5D, f_58858_.m_123342_(),
                            f_58858_.m_123343_() + 0.5D) <= TRIGGER_RANGE * TRIGGER_RANGE).isEmpty();
            // Bursting removes the block, and with it this entity, so the scan does not repeat.
            if (hostileNear) MitePodBlock.burst(level, f_58858_, true);
        }
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random)
    {
        // One call in four shows a single slow-rising magenta mote over the middle 0.4 of the
        // block, 0.7 up.
        if (random.m_188503_(4) == 0)
        {
            level.m_7106_(new DustParticleOptions(LaserUtil.MAGENTA, 0.6f),
                    pos.m_123341_() + 0.3D + random.m_188500_() * 0.4D, pos.m_123342_() + 0.7D,
                    pos.m_123343_() + 0.3D + random.m_188500_() * 0.4D, 0.0D, 0.02D, 0.0D);
        }
    }
}
