/*
 * Dormant core whose server-only ticker runs once per second, shows an aura every third second and
 * looks for a nearby survival player, and the first one found wakes it. Waking happens once: the
 * awakened flag is set and saved, a Juggernaut is spawned three blocks along +X and aimed at that
 * player, ACTIVE is set false, and the player gets an action-bar message. After that the ticker
 * returns at once, including after a reload, because the flag is written to NBT.
 */
package com.cyneren.block;

import com.cyneren.entity.NeoJuggernaut;
import com.cyneren.infection.NeoStructures;
import com.cyneren.registry.NeoBlockEntities;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoSounds;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.Vec3;

/**
 * The Spire Core waits dormant, emitting faint motes, until a survival
 * player comes within 14 blocks. It then awakens once, spawning a Neo
 * Juggernaut homed on the core and aimed at that player.
 */
public class SpireCoreBlock extends BaseEntityBlock {
    public SpireCoreBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(f_49792_.m_61090_().m_61124_(NeoStructures.ACTIVE, true));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(NeoStructures.ACTIVE);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CoreBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> t) {
        return level.f_46443_ ? null : BaseEntityBlock.m_152132_(t,
                NeoBlockEntities.SPIRE_CORE.get(),
                (lvl, pos, st, core) -> CoreBlockEntity.serverTick(lvl, pos, st, core));
    }

    public static class CoreBlockEntity extends BlockEntity {
        private boolean awakened;

        public CoreBlockEntity(BlockPos pos, BlockState state) {
            super(NeoBlockEntities.SPIRE_CORE.get(), pos, state);
        }

        static void serverTick(Level level, BlockPos pos, BlockState state, CoreBlockEntity core) {
            // This flag, not ACTIVE, gates the core: the ticker is still handed out after ACTIVE
            // goes false.
            if (core.awakened) return;
            if (!(level instanceof ServerLevel server)) return;
            // The 60-tick aura check below is reached because every multiple of 60 is also a
            // multiple of 20.
            if (server.m_46467_() % 20 != 0) return;
            // Periodic dormant aura.
            if (server.m_46467_() % 60 == 0) {
                server.m_8767_(ParticleTypes.f_123810_, pos.m_123341_() + 0.5,
                        pos.m_123342_() + 1.2, pos.m_123343_() + 0.5, 4, 0.2, 0.3, 0.2, 0.02);
                server.m_5594_(null, pos, NeoSounds.PYLON_HUM.get(),
                        SoundSource.BLOCKS, 1f, 0.6f);
            }
            // Wake on player proximity.
            ServerPlayer near = null;
            // Creative and spectator players never wake it, and the first qualifying player in the
            // server's list is chosen, not the closest.
            for (ServerPlayer p : server.m_6907_()) {
                if (p.m_7500_() || p.m_5833_()) continue;
                // Squared distance to the block centre is compared with 196, so a player exactly
                // 14 blocks away does not count.
                if (p.m_20238_(Vec3.m_82512_(pos)) < 14 * 14) { near = p; break; }
            }
            if (near == null) return;
            // Set and marked dirty before spawning, so the core stays spent even if creating the
            // Juggernaut returns null.
            core.awakened = true; core.m_6596_();
            // Spawn a Juggernaut homed on this core, targeting the player.
            NeoJuggernaut jug = NeoEntities.JUGGERNAUT.get()
                    .m_20615_(server);
            if (jug != null) {
                BlockPos spawn = pos.m_7918_(3, 0, 0);
                // Placed at the centre of the block three along +X, yaw 90 and pitch 0.
                jug.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 90f, 0f);
                jug.setHome(-1, pos);
                server.m_7967_(jug);
                // The target is set only after the entity has been added to the level.
                jug.m_6710_(near);
            }
            // Mark the core inactive.
            server.m_46597_(pos, state.m_61124_(NeoStructures.ACTIVE, false));
            // Awakening flash and roar.
            server.m_8767_(ParticleTypes.f_123812_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, 1, 0, 0, 0, 0);
            server.m_5594_(null, pos, NeoSounds.JUGGERNAUT_ROAR.get(),
                    SoundSource.HOSTILE, 6f, 0.7f);
            // The true flag shows the message as an action-bar overlay instead of a chat line.
            near.m_5661_(Component.m_237115_("message.cyneren.spire_awakens"), true);
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            // A missing key reads as false, so a core saved without it stays dormant.
            this.awakened = tag.m_128471_("Awakened");
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            tag.m_128379_("Awakened", awakened);
        }
    }
}
