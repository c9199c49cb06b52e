/*
 * Implements a containment plinth whose block entity, ticked only on the server, captures a
 * weakened Neo mob standing on it and keeps it as saved NBT until it is released. Right-clicking
 * with energy cells fills a stored power buffer. While a mob is held, serverTick spends one tick
 * of power each tick, draws a fresh cell when the buffer runs out, and can breach via
 * release(true) when no cells remain. Held time yields data fragments, which a bare-hand click
 * collects and, when enabled, turns into recipe unlocks through RESEARCH and teach. Every state
 * change goes through changed(), which marks the entity dirty, keeps OCCUPIED in step with
 * captured, and pushes an update to clients.
 */
package com.cyneren.block;

import com.cyneren.config.NeoConfig;
import com.cyneren.effect.NeoEffects;
import com.cyneren.entity.NeoDeformed;
import com.cyneren.entity.NeoInfector;
import com.cyneren.entity.NeoJuggernaut;
import com.cyneren.faction.NeoFaction;
import com.cyneren.registry.NeoBlockEntities;
import com.cyneren.registry.NeoItems;
import com.cyneren.registry.NeoSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Containment Cell.
 *
 * Feed it {@code cyneren:energy_cell} and every cell keeps the field
 * alive for a configurable stretch; when it runs dark the cell can
 * <b>release its held mob</b> at full health. A captured mob over time also
 * yields {@code cyneren:data_fragment}s — right-click with bare hand to
 * harvest, which can also unlock the recipes listed for the captured type.
 */
public class ContainmentCellBlock extends BaseEntityBlock {

    /**
     * Mirrors whether the block entity holds a mob; only changed() sets it, and the collision
     * shape switches on it.
     */
    public static final BooleanProperty OCCUPIED =
            BooleanProperty.m_61465_("occupied");

    /**
     * The use handler never stores more than this; it accepts at most MAX_CELLS minus what is
     * already stored.
     */
    public static final int MAX_CELLS = 8;
    /**
     * Fragments stop accruing at this count until harvested, though heldTicks keeps counting.
     */
    public static final int MAX_FRAGMENTS = 16;
    /** Held ticks between harvestable data fragments (2 minutes). */
    public static final int FRAGMENT_TICKS = 2400;

    /**
     * In pixel units: a 2-pixel floor slab and ceiling slab, four 2x2 corner posts, and an inner
     * box inset half a pixel that fills the space between the slabs.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            Block.m_49796_(0, 0, 0, 16, 2, 16), Block.m_49796_(0, 14, 0, 16, 16, 16),
            Block.m_49796_(0, 2, 0, 2, 14, 2), Block.m_49796_(14, 2, 0, 16, 14, 2),
            Block.m_49796_(0, 2, 14, 2, 14, 16), Block.m_49796_(14, 2, 14, 16, 14, 16),
            Block.m_49796_(0.5, 2, 0.5, 15.5, 14, 15.5));

    public ContainmentCellBlock(BlockBehaviour.Properties props) {
        super(props);
        // A newly placed cell starts empty, so mobs can walk into it.
        m_49959_(f_49792_.m_61090_().m_61124_(OCCUPIED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(OCCUPIED);
    }

    /**
     * The outline is always the full frame, whether or not a mob is held.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return SHAPE; }

    /** An empty cell only collides at floor and ceiling so mobs can walk in; an occupied one is solid. */
    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The empty shape uses 1-pixel slabs, thinner than the 2-pixel slabs in SHAPE.
        return state.m_61143_(OCCUPIED) ? SHAPE
                : Shapes.m_83110_(Block.m_49796_(0, 0, 0, 16, 1, 16), Block.m_49796_(0, 15, 0, 16, 16, 16));
    }

    /**
     * Needed so the block draws its model; a plain base entity block renders nothing by default.
     */
    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /** Living Neo mobs (bosses excluded) at a quarter health or less, or disrupted. */
    public static boolean capturable(Entity e) {
        // Rejects anything that is not a living Mob of the Neo faction.
        if (!(e instanceof Mob m) || !m.m_6084_() || !NeoFaction.isNeo(m)) return false;
        if (m instanceof NeoJuggernaut || m instanceof NeoDeformed || m instanceof NeoInfector) return false;
        // Example: a mob with 40 max health qualifies at 10 health or below, or at any health
        // while the disrupted effect is on it.
        return m.m_21223_() <= m.m_21233_() * 0.25f || m.m_21023_(NeoEffects.DISRUPTED.get());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Clicks pass through when no CellEntity is at the position.
        if (!(level.m_7702_(pos) instanceof CellEntity cell)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);

        if (held.m_150930_(NeoItems.ENERGY_CELL.get())) {
            if (!level.f_46443_ && cell.cells < MAX_CELLS) {
                // Example: 5 stored and a stack of 10 in hand gives n = min(10, 3) = 3, leaving 7;
                // players with instant build keep their stack.
                int n = Math.min(held.m_41613_(), MAX_CELLS - cell.cells);
                if (!player.m_150110_().f_35937_) held.m_41774_(n);
                cell.cells += n;
                cell.changed();
                level.m_5594_(null, pos, NeoSounds.DOCK_CHARGE.get(), SoundSource.BLOCKS, 0.7f, 1.3f);
            }
            // Also returned when the cell is already full, so the held energy cell is not used for
            // anything else.
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Client side stops here; harvesting and the status message happen only on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // Bare hand with fragments waiting: all of them are handed over, and whatever does not fit
        // in the inventory is dropped at the player.
        if (held.m_41619_() && cell.fragments > 0) {
            ItemStack out = new ItemStack(NeoItems.DATA_FRAGMENT.get(), cell.fragments);
            if (!player.m_36356_(out)) player.m_36176_(out, false);
            cell.fragments = 0;
            cell.changed();
            // Unlocks need both the config switch and a mob still held, so harvesting after a
            // release teaches nothing.
            if (NeoConfig.CONTAINMENT_RESEARCH_UNLOCKS.get() && cell.capturedType() != null) cell.teach(player);
            level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.6f, 1.1f);
            return InteractionResult.CONSUME;
        }
        // Any other click shows the status line above the hotbar.
        player.m_5661_(cell.status(), true);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Runs only when the block itself changes; the OCCUPIED flip made by changed() keeps the
        // same block and so does not release the prisoner.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof CellEntity cell && !level.f_46443_) {
            // Breaking the block frees the mob at its saved health, then drops stored cells and
            // fragments.
            cell.release(false);
            if (cell.cells > 0)
                Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        new ItemStack(NeoItems.ENERGY_CELL.get(), cell.cells));
            if (cell.fragments > 0)
                Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        new ItemStack(NeoItems.DATA_FRAGMENT.get(), cell.fragments));
        }
        // Called last because it removes the block entity that the lines above read from.
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Nullable @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new CellEntity(pos, state); }

    @Nullable @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Only server levels get a ticker, so capture, drain and fragments all run server-side.
        return level.f_46443_ ? null : m_152132_(type, NeoBlockEntities.CONTAINMENT_CELL.get(), CellEntity::serverTick);
    }

    // --------------------------------------------------------------- research

    /**
     * Recipe ids (in the cyneren namespace) unlocked per captured entity
     * type when its data fragments are harvested.
     */
    public static final Map<String, List<String>> RESEARCH = Map.ofEntries(
            Map.entry("neo_scout", List.of("laser_pistol", "energy_cell")),
            Map.entry("neo_knight", List.of("plasma_edge", "hardlight_shield")),
            Map.entry("neo_boomer", List.of("emp_grenade", "static_grenade")),
            Map.entry("neo_builder", List.of("charging_dock", "shock_mine", "signal_jammer")),
            Map.entry("neo_mite", List.of("mite_bait", "hazard_helmet", "hazard_chestplate", "hazard_leggings", "hazard_boots")),
            Map.entry("neo_commando", List.of("pulse_rifle", "static_grenade")),
            Map.entry("neo_railgun", List.of("rail_cannon")),
            Map.entry("neo_grabber", List.of("tendril_hook", "nanite_injector")),
            Map.entry("neo_drone", List.of("recon_drone", "signal_scanner", "thruster_boots")),
            Map.entry("neo_whipper", List.of("neon_whip")));

    public static class CellEntity extends BlockEntity {
        /**
         * Unused energy cells, not yet drawn into powerTicks.
         */
        int cells;
        /**
         * Remaining ticks of the cell currently being drained.
         */
        int powerTicks;
        int fragments;
        /**
         * Ticks since capture, used to pace fragment accrual.
         */
        int heldTicks;
        /**
         * Saved NBT of the held mob with its UUID removed; null when the cell is empty.
         */
        @Nullable CompoundTag captured;

        public CellEntity(BlockPos pos, BlockState state) {
            super(NeoBlockEntities.CONTAINMENT_CELL.get(), pos, state);
        }

        public @Nullable CompoundTag captured() { return captured; }

        /**
         * Returns the path of the saved id, e.g. "cyneren:neo_scout" gives "neo_scout", which is
         * the RESEARCH key.
         */
        public @Nullable String capturedType() {
            return captured == null ? null
                    : new ResourceLocation(captured.m_128461_("id")).m_135815_();
        }

        /**
         * Stored cells count as power, so a freshly filled cell can capture before any cell is
         * drawn.
         */
        public boolean powered() { return cells > 0 || powerTicks > 0; }

        public int cells() { return cells; }

        public int fragments() { return fragments; }

        /**
         * Overwrites both counters without clamping to MAX_CELLS, then syncs through changed().
         */
        public void setPower(int cells, int ticks) {
            this.cells = cells;
            this.powerTicks = ticks;
            changed();
        }

        /**
         * Does not call changed(), so the entity is not marked dirty.
         */
        public void setHeldTicks(int ticks) { this.heldTicks = ticks; }

        /** Server ticks one energy cell takes to drain (config-derived; Integer.MAX_VALUE when drain is off). */
        private static int ticksPerCell() {
            // 1200 ticks is one minute at 20 ticks per second; e.g. 2 per minute gives 600 ticks
            // per cell, and 100 per minute gives 12, which is raised to the 20-tick floor.
            double perMinute = NeoConfig.CONTAINMENT_DRAIN_PER_MINUTE.get();
            if (perMinute <= 0) return Integer.MAX_VALUE;
            return (int) Math.max(20, 1200.0 / perMinute);
        }

        static void serverTick(Level level, BlockPos pos, BlockState state, CellEntity cell) {
            // With containment disabled the whole cell freezes: no capture, drain or fragments.
            if (!NeoConfig.CONTAINMENT_ENABLED.get()) return;

            if (cell.captured == null) {
                // Waiting for a prisoner: grab the first weak construct standing on the plinth.
                if (cell.powered() && level.m_46467_() % 5 == 0) cell.tryCapture();
                return;
            }

            // Holding. Drain the buffer; draw a fresh cell when it runs dry.
            if (cell.powerTicks <= 0) {
                // A tick that draws a cell does not also count down, so each cell lasts
                // ticksPerCell + 1 ticks.
                if (cell.cells > 0) {
                    cell.cells--;
                    cell.powerTicks = ticksPerCell(); // fresh cell, full field
                    cell.changed();
                } else if (NeoConfig.CONTAINMENT_BREACH_ON_POWER_LOSS.get()) {
                    cell.release(true);
                    return; // the entity is gone; nothing else to do this tick
                }
            } else {
                cell.powerTicks--;
            }

            // Fragments accrue with held time.
            if (++cell.heldTicks % FRAGMENT_TICKS == 0 && cell.fragments < MAX_FRAGMENTS) {
                cell.fragments++;
                cell.changed();
            }
            // A small particle puff every 40 game ticks shows the field is holding.
            if (level.m_46467_() % 40 == 0 && level instanceof ServerLevel sl)
                sl.m_8767_(ParticleTypes.f_175830_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5,
                        pos.m_123343_() + 0.5, 3, 0.3, 0.3, 0.3, 0.01);
        }

        private void tryCapture() {
            if (f_58857_ == null) return;
            // The search box is the block grown by 0.6 horizontally and 0.2 vertically; the loop
            // then keeps only mobs whose block position is within Manhattan distance 1 of the
            // plinth.
            AABB inside = new AABB(f_58858_).m_82377_(0.6, 0.2, 0.6);
            for (Entity e : f_58857_.m_6249_(null, inside, ContainmentCellBlock::capturable)) {
                if (!(e instanceof Mob mob) || mob.m_20183_().m_123333_(f_58858_) > 1) continue;
                CompoundTag tag = new CompoundTag();
                // Mobs that cannot be serialized are skipped, and the next candidate is tried.
                if (!mob.m_20223_(tag)) continue;

                // Keep at least 1 health, drop the UUID so the release spawns a fresh entity, and dismount.
                tag.m_128350_("Health", Math.max(1.0f, mob.m_21223_()));
                tag.m_128473_("UUID");
                // heldTicks restarts so fragment timing counts from this capture.
                captured = tag;
                heldTicks = 0;
                if (mob.m_20159_()) mob.m_8127_();
                // The live mob is discarded; from here the tag is its only copy.
                mob.m_146870_();

                f_58857_.m_5594_(null, f_58858_, NeoSounds.BARRIER_UP.get(), SoundSource.BLOCKS, 1.0f, 0.8f);
                f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11736_, SoundSource.BLOCKS, 0.6f, 1.6f);
                if (f_58857_ instanceof ServerLevel sl)
                    sl.m_8767_(ParticleTypes.f_123810_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5,
                            f_58858_.m_123343_() + 0.5, 24, 0.3, 0.4, 0.3, 0.05);
                // Sets OCCUPIED, which makes the collision shape solid.
                changed();
                // At most one mob is taken per attempt.
                return;
            }
        }

        /** Spawns the held mob on the plinth. {@code breach} = full health + alert blare. */
        public void release(boolean breach) {
            if (captured == null || f_58857_ == null) return;
            CompoundTag tag = captured;
            // captured is cleared and synced before spawning, so a failed load below cannot leave
            // the tag behind and the block becomes walkable again.
            captured = null;
            changed();
            // Rebuilds the entity from the tag and places it at the block's center, 0.1 above its
            // base, keeping its saved rotation.
            Entity e = EntityType.m_20645_(tag, f_58857_, ent -> {
                ent.m_7678_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.1, f_58858_.m_123343_() + 0.5,
                        ent.m_146908_(), ent.m_146909_());
                return ent;
            });
            if (e == null) return; // entity could not be loaded; the prisoner is lost
            // A breach restores full health; a normal release keeps the saved health, which is at
            // least 1.
            if (breach && e instanceof Mob m) m.m_21153_(m.m_21233_());
            // Because the UUID was dropped at capture, the spawned mob gets a fresh one.
            f_58857_.m_7967_(e);

            if (breach) {
                f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11983_, SoundSource.BLOCKS, 1.2f, 0.6f);
                f_58857_.m_5594_(null, f_58858_, NeoSounds.STATIC_BURST.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
                // Only players within 64 blocks get the alert; squared distance is compared
                // against 64 * 64.
                for (Player p : f_58857_.m_6907_())
                    if (p.m_20280_(e) < 64 * 64)
                        p.m_5661_(Component.m_237115_("block.cyneren.containment_cell.breach").m_130940_(ChatFormatting.RED), false);
            }
        }

        /** Unlocks the recipes listed for the captured type. */
        void teach(Player player) {
            String type = capturedType();
            if (type == null || f_58857_ == null || f_58857_.m_7654_() == null) return;
            // Types missing from RESEARCH teach nothing, and recipe ids that do not resolve are
            // skipped.
            List<String> items = RESEARCH.getOrDefault(type, List.of());
            List<Recipe<?>> recipes = new ArrayList<>();
            for (String item : items)
                f_58857_.m_7654_().m_129894_()
                        .m_44043_(new ResourceLocation("cyneren", item))
                        .ifPresent(recipes::add);
            if (recipes.isEmpty()) return;
            // The message reports how many listed recipes exist, and is sent only when awarding
            // added at least one.
            if (player instanceof ServerPlayer sp && sp.m_7281_(recipes) > 0)
                player.m_5661_(Component.m_237110_("block.cyneren.containment_cell.learned",
                        recipes.size()).m_130940_(ChatFormatting.AQUA), false);
        }

        public Component status() {
            Component what = captured == null ? Component.m_237115_("block.cyneren.containment_cell.empty")
                    : EntityType.m_20632_(captured.m_128461_("id"))
                    .map(EntityType::m_20676_).orElse(Component.m_237113_("?"));
            // Example: 3 cells at 600 ticks each plus 150 ticks left gives 1950 / 1200, rounded up
            // to 2 minutes; the long cast stops overflow when ticksPerCell is Integer.MAX_VALUE.
            int minutes = (int) Math.ceil(((long) cells * ticksPerCell() + Math.max(0, powerTicks)) / 1200.0);
            return Component.m_237110_("block.cyneren.containment_cell.status",
                    what, cells, minutes, fragments)
                    .m_130940_(powered() ? ChatFormatting.AQUA : ChatFormatting.RED);
        }

        void changed() {
            m_6596_();
            if (f_58857_ != null) {
                BlockState state = m_58900_();
                boolean occupied = captured != null;
                // OCCUPIED is written only when it differs and the block is still this cell, so a
                // release during block removal does not put the block back.
                if (state.m_61143_(OCCUPIED) != occupied && f_58857_.m_8055_(f_58858_).m_60713_(state.m_60734_()))
                    f_58857_.m_7731_(f_58858_, state.m_61124_(OCCUPIED, occupied), 3);
                // Pushes the update tag to clients.
                f_58857_.m_7260_(f_58858_, state, m_58900_(), 3);
            }
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            tag.m_128405_("Cells", cells);
            tag.m_128405_("Power", powerTicks);
            tag.m_128405_("Fragments", fragments);
            tag.m_128405_("Held", heldTicks);
            if (captured != null) tag.m_128365_("Captured", captured);
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            // Missing keys read as 0, and a missing Captured tag means empty.
            cells = tag.m_128451_("Cells");
            powerTicks = tag.m_128451_("Power");
            fragments = tag.m_128451_("Fragments");
            heldTicks = tag.m_128451_("Held");
            captured = tag.m_128441_("Captured") ? tag.m_128469_("Captured") : null;
        }

        @Override public CompoundTag m_5995_() {
            // Clients receive only the cell count and the captured tag; power, fragments and held
            // time stay on the server.
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("Cells", cells);
            if (captured != null) tag.m_128365_("Captured", captured);
            return tag;
        }

        /**
         * The update packet carries the tag built by the update-tag method above.
         */
        @Override public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
    }
}
