package com.cyneren.survivor.work;

import com.cyneren.block.NeoBlock;
import com.cyneren.config.NeoConfig;
import com.cyneren.entity.NeoInfector;
import com.cyneren.infection.InfectionManager;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorMemory;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Move house: once the camp is overrun, pack what we can from storage, march
 *  with the llamas to a clean site and settle there. Camp mates nearby are sent
 *  to the same site. */
public class MigrateJob extends Job {
    private enum Phase { PACK, TRAVEL, SETTLE }
    private Phase phase;
    /**
     * Next hop of at most 20 blocks toward migrateTo.
     */
    private BlockPos waypoint;
    private Llama lead;
    /**
     * Count of replans in a row that failed to close the distance by 2 blocks; above 2 the heading
     * is veered randomly.
     */
    private int stuck;
    private double lastDist;


    public MigrateJob(SurvivorEntity s) { super(s); }

    /** True when a hive is within 64 blocks of camp, or at least 400 live
     *  corrupted blocks lie near it. */
    public static boolean overrun(SurvivorEntity s) {
        if (s.camp() == null || !(s.f_19853_ instanceof ServerLevel sl)) return false;
        // A hive near camp settles it.
        var inflated = new AABB(s.camp()).m_82400_(64);
        if (!sl.m_6443_(NeoInfector.class, inflated, NeoInfector::isHive).isEmpty()) return true;
        int live = 0;
        var inf = InfectionManager.get(sl);
        // Scans at most 2000 corrupted positions within 24 blocks; only loaded, non-dead NeoBlocks
        // count toward 400.
        for (long p : inf.corruptedNear(s.camp(), 24, 2000)) {
            var bp = BlockPos.m_122022_(p);
            if (sl.m_46749_(bp) && sl.m_8055_(bp).m_60734_() instanceof NeoBlock nb
                    && !nb.isDead() && ++live >= 400) return true;
        }
        return false;
    }

    @Override public boolean canStart() {
        if (!NeoConfig.SURVIVOR_CAN_MIGRATE.get() || s.isFollowing()) return false;
        if (s.camp() == null) return false;
        if (s.migrateTo == null) {
            // The costly overrun check only runs during part of every 200 ticks.
            if (s.f_19797_ % 200 > 80 || !overrun(s)) return false;
            var site = pickSite();
            if (site == null) return false;
            // Every settled camp mate nearby gets the same destination.
            for (var o : s.f_19853_.m_6443_(SurvivorEntity.class, new AABB(s.camp()).m_82400_(32),
                    a -> a.camp() != null && a.camp().m_123314_(s.camp(), 32) && !a.isFollowing()))
                o.migrateTo = site;
            s.say("migrate");
        }
        // Empty storage skips straight to travel.
        phase = SurvivorCamp.storage(s).isEmpty() ? Phase.TRAVEL : Phase.PACK;
        return true;
    }

    /** A new settlement site 120-200 blocks off, away from the danger, on dry
        ground clear of corruption; null if none is found. */
    private BlockPos pickSite() {
        var sl = (ServerLevel) s.f_19853_;
        var from = s.dangerCenter != null ? s.dangerCenter : Vec3.m_82512_(s.camp());
        // Away from the danger, on the horizontal plane.
        var away = Vec3.m_82512_(s.camp()).m_82546_(from).m_82542_(1, 0, 1);
        // With no danger direction, or danger sitting at camp, head east by default.
        if (away.m_82556_() < 1) away = new Vec3(1, 0, 0);
        away = away.m_82541_();
        var m = InfectionManager.get(sl);
        for (int i = 0; i < 16; i++) {
            // The swing grows with each try: first try ±0.2π, the last ±0.8π.
            double a = (s.m_217043_().m_188500_() - 0.5) * Math.PI * (0.4 + i * 0.08); // fan the search out
            double dist = 120 + s.m_217043_().m_188503_(80);
            var dir = away.m_82524_((float) a);
            int x = (int) (s.camp().m_123341_() + dir.f_82479_ * dist), z = (int) (s.camp().m_123343_() + dir.f_82481_ * dist);
            // An unloaded column cannot be checked, so it is taken at the old camp's height
            // without the water and corruption tests.
            if (!sl.m_46805_(new BlockPos(x, 0, z))) return new BlockPos(x, s.camp().m_123342_(), z);
            int y = sl.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            var spot = new BlockPos(x, y, z);
            // Accepted only if the ground block holds no fluid and no corruption lies within 32
            // blocks.
            if (sl.m_6425_(spot.m_7495_()).m_76178_() && m.corruptedNear(spot, 32, 1).isEmpty()) return spot;
        }
        return null;
    }

    @Override public int timeout() { return 12000; }

    @Override public Status tick() {
        // Cleared by SETTLE or by another routine; without a target the move is over.
        if (s.migrateTo == null) return Status.FAILED;
        switch (phase) {
            case PACK -> {
                // Fill up from the first stocked container; once our own slots are
                // full, the llamas take the rest.
                var chests = SurvivorCamp.storage(s);
                BaseContainerBlockEntity box = null;
                for (var c : chests) if (!c.m_7983_()) { box = c; break; }
                // Only once our own slots are full do items go to the llamas, and packing keeps
                // going while they take anything.
                if (box != null && freeSlots() == 0 && loadLlamas(box)) return Status.RUNNING;
                // Packing ends on an empty store, a full inventory with no llama room, or after
                // 1500 ticks.
                if (box == null || freeSlots() == 0 || ticks > 1500) { phase = Phase.TRAVEL; s.memory.note(s, SurvivorMemory.Event.MIGRATED, "packed up and left - the glow reached camp"); return Status.RUNNING; }
                if (!walkTo(box.m_58899_(), 2.3)) return Status.RUNNING;
                look(box.m_58899_());
                // One transfer round every 8 ticks.
                if (ticks % 8 != 0) return Status.RUNNING;
                SurvivorCamp.open(s, box);
                for (int i = 0; i < box.m_6643_() && freeSlots() > 0; i++) {
                    var st = box.m_8020_(i);
                    if (st.m_41619_() || s.knowledge().isJunk(st)) continue;
                    var rest = s.inventory().m_19173_(box.m_8016_(i));
                    box.m_6836_(i, rest);
                }
                box.m_6596_();
                return Status.RUNNING;
            }
            case TRAVEL -> {
                var to = s.migrateTo;
                // Horizontal distance only; the target's Y is replaced by our own.
                double d = Math.sqrt(s.m_20183_().m_123331_(new BlockPos(to.m_123341_(), s.m_146904_(), to.m_123343_())));
                if (d < 8) { phase = Phase.SETTLE; return Status.RUNNING; }
                // Replan on reaching the waypoint, with no waypoint yet, or every 200 ticks.
                if (waypoint == null || s.m_20183_().m_123314_(waypoint, 4) || ticks % 200 == 0) {
                    var dir = Vec3.m_82512_(to).m_82546_(s.m_20182_()).m_82542_(1, 0, 1).m_82541_();
                    // Far off: march toward it in hops, not one long path. Stuck: veer.
                    double step = Math.min(20, d);
                    if (stuck > 2) dir = dir.m_82524_((float) ((s.m_217043_().m_188500_() - 0.5) * Math.PI));
                    int x = (int) (s.m_20185_() + dir.f_82479_ * step), z = (int) (s.m_20189_() + dir.f_82481_ * step);
                    int y = s.f_19853_.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    waypoint = new BlockPos(x, y, z);
                    stuck = d > lastDist - 2 ? stuck + 1 : 0;
                    lastDist = d;
                }
                if (ticks % 20 == 0) s.m_21573_().m_26519_(waypoint.m_123341_() + 0.5, waypoint.m_123342_(), waypoint.m_123343_() + 0.5, 1.0);
                leadCaravan();
                return Status.RUNNING;
            }
            case SETTLE -> {
                // Let the llama go and take the lead back.
                if (lead != null && lead.m_21523_() && lead.m_21524_() == s) {
                    // The lead drops without an item, so a lead is given back by hand.
                    lead.m_21455_(true, false);
                    s.give(new ItemStack(Items.f_42655_));
                }
                // Make the spot we ended up at the new camp and forget the old one's buildings.
                var here = s.m_20183_();
                s.setCamp(here);
                // All old camp sites and build flags are reset so work starts again at the new
                // spot.
                s.migrateTo = null; s.builtHut = s.builtPool = s.builtGenerator = s.builtPen = false; s.built.clear(); s.sites.clear(); s.threatSeen = null; s.generatorAt = null; s.mineFace = null; s.project = null;
                s.memory.note(s, SurvivorMemory.Event.MIGRATED, "settled somewhere new, away from the glow");
                s.setMood(s.mood() + 10); // a new start
                return Status.DONE;
            }
        }
        return Status.RUNNING;
    }

    /** Living tame llamas owned by this survivor within 24 blocks. */
    private List<Llama> llamas() {
        return s.f_19853_.m_6443_(Llama.class, s.m_20191_().m_82400_(24),
                l -> l.m_6084_() && l.m_30614_() && s.m_20148_().equals(l.m_30615_()));
    }

    private boolean loadLlamas(BaseContainerBlockEntity box) {
        if (!NeoConfig.SURVIVOR_LLAMA_CARAVANS.get()) return false;
        boolean any = false;
        for (var l : llamas()) {
            if (!l.m_30502_()) continue; // no chest: the beast carries nothing
            // Chest slots per strength point; slot indices start at 500.
            int slots = l.m_7488_() * 3;
            for (int i = 0; i < box.m_6643_(); i++) {
                var st = box.m_8020_(i);
                if (st.m_41619_() || s.knowledge().isJunk(st)) continue;
                for (int j = 0; j < slots; j++) {
                    var slot = l.m_141942_(500 + j);
                    if (slot != SlotAccess.f_147290_ && slot.m_142196_().m_41619_()
                            && slot.m_142104_(st.m_41777_())) {
                        box.m_6836_(i, ItemStack.f_41583_);
                        any = true;
                        break;
                    }
                }
            }
        }
        box.m_6596_();
        return any;
    }

    /** Keep a lead on a nearby, free llama so it follows the march. */
    private void leadCaravan() {
        if (!NeoConfig.SURVIVOR_LLAMA_CARAVANS.get() || ticks % 20 != 0) return;
        if (lead != null && lead.m_6084_() && lead.m_21523_()) return;
        for (var l : llamas()) {
            if (l.m_20270_(s) > 8 || l.m_21523_() || l.m_30811_()) continue;
            // Attaching a lead uses up one lead item; without one no llama is led.
            int leadSlot = findSlot(st -> st.m_150930_(Items.f_42655_));
            if (leadSlot < 0) return;
            s.inventory().m_8020_(leadSlot).m_41774_(1);
            l.m_21463_(s, true);
            lead = l;
            return;
        }
    }

    private int freeSlots() {
        int n = 0; for (int i = 0; i < s.inventory().m_6643_(); i++) if (s.inventory().m_8020_(i).m_41619_()) n++;
        return n;
    }
}
