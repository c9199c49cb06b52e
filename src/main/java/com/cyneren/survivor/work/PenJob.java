package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Works an animal pen: lures loose animals in through the gate, closes it behind them and names
 * them, and milks, shears, breeds or culls the animals already inside.
 */
public class PenJob extends Job {

    private enum Task { LURE, BREED, SHEAR, MILK, CULL }

    private Task task;
    private BlockPos gate;
    private BlockPos inside;
    private Animal animal;

    public PenJob(SurvivorEntity s) { super(s); }

    /** The kind of pen this gate keeps, so only the animals that belong there are taken. */
    private String penKind = "pen";

    private List<BlockPos> gates() {
        List<BlockPos> out = new ArrayList<>();
        // Gates of planned sites come first; the nearest gate around camp is added after them.
        for (var site : s.sites.values()) {
            var bp = Blueprint.byName(site.name());
            var g = bp == null ? null : bp.first(Blueprint.Mat.GATE);
            if (g == null) continue;
            BlockPos at = bp.at(site.origin(), site.facing(), g);
            if (s.f_19853_.m_46749_(at) && s.f_19853_.m_8055_(at).m_60734_() instanceof FenceGateBlock) out.add(at);
        }
        BlockPos near = SurvivorCamp.nearestBlock(s.f_19853_, SurvivorCamp.home(s), 16, 3, st -> st.m_60734_() instanceof FenceGateBlock);
        if (near != null && !out.contains(near)) out.add(near);
        return out;
    }

    private String kindOf(BlockPos gate) {
        for (Map.Entry<String, SurvivorEntity.Project> e : s.sites.entrySet()) {
            var bp = Blueprint.byName(e.getValue().name());
            var g = bp == null ? null : bp.first(Blueprint.Mat.GATE);
            if (g != null && bp.at(e.getValue().origin(), e.getValue().facing(), g).equals(gate)) return e.getKey();
        }
        return "pen";
    }

    private boolean fits(Animal a) {
        return switch (penKind) {
            case "chicken coop" -> a instanceof Chicken;
            case "stable"       -> a instanceof AbstractHorse;
            default             -> a instanceof Cow || a instanceof Sheep || a instanceof Pig || (a instanceof Chicken && !s.sites.containsKey("chicken coop"));
        };
    }
    private int foodSlot = -1;
    private int leadUsed;
    private int stall;
    private enum Step { FETCH, OPEN, INSIDE, LEAVE, CLOSE }
    private Step step;

    /**
     * Point PenJob at one pasture gate: on either side of it, take the deepest air tile (six blocks
     * in down to two) that lies inside an enclosure and has a clear lane back to the gate.
     */
    private boolean setPen(BlockPos at) {
        // penKind is set before the gate check, so a rejected gate still leaves its kind recorded;
        // canStart tries the next gate and overwrites it.
        this.gate = at; this.penKind = kindOf(at);
        BlockState gs = s.f_19853_.m_8055_(gate);
        if (!(gs.m_60734_() instanceof FenceGateBlock)) return false;
        Direction fwd = gs.m_61143_(FenceGateBlock.f_54117_);
        // Both faces of the gate are tried, because which side is inside depends on how the gate
        // was placed, not on its facing.
        for (Direction d : new Direction[]{ fwd, fwd.m_122424_() }) {
            // Two blocks in has to be open and enclosed first, so the deeper search never starts
            // on the outer side of the gate.
            if (!s.f_19853_.m_46859_(gate.m_5484_(d, 2)) || !enclosed(gate.m_5484_(d, 2))) continue;
            // The deepest spot is preferred so an animal led to it stands well clear of the
            // gateway.
            for (int k = 6; k >= 2; k--) {
                BlockPos p = gate.m_5484_(d, k);
                if (!s.f_19853_.m_46859_(p) || !enclosed(p) || !clearLine(gate, d, k)) continue;
                this.inside = p; return true;
            }
        }
        return false;
    }

    private boolean clearLine(BlockPos from, Direction d, int k) {
        for (int i = 1; i < k; i++) if (!s.f_19853_.m_46859_(from.m_5484_(d, i))) return false;
        return true;
    }

    /** True only if a horizontal flood fill from here is walled in: it fails once it reaches 100
     *  tiles or strays more than 10 blocks from the start on either axis. */
    private boolean enclosed(BlockPos from) {
        // Starting on a barrier counts as not enclosed, so a position on the fence itself is never
        // taken as inside.
        if (barrier(from)) return false;
        ArrayDeque<BlockPos> q = new ArrayDeque<>();
        Set<BlockPos> seen = new HashSet<>();
        q.add(from); seen.add(from);
        while (!q.isEmpty()) {
            BlockPos p = q.poll();
            for (Direction d : Direction.Plane.HORIZONTAL) {
                BlockPos n = p.m_121945_(d);
                if (seen.contains(n) || barrier(n)) continue;
                // This check is made only for tiles that get queued, so open ground ends the fill
                // early instead of flooding outward. For example, a 5 by 5 yard fills 25 tiles and
                // passes, while a field fails at 100.
                if (seen.size() >= 100 || Math.abs(n.m_123341_() - from.m_123341_()) > 10 || Math.abs(n.m_123343_() - from.m_123343_()) > 10) return false;
                seen.add(n); q.add(n);
            }
        }
        return true;
    }

    /** A block that stops the flood fill: one of the two fence-type tags, any fence gate, or a
     *  solid block with another solid block above it. */
    private boolean barrier(BlockPos p) {
        BlockState st = s.f_19853_.m_8055_(p);
        return st.m_204336_(BlockTags.f_13039_) || st.m_60734_() instanceof FenceGateBlock || st.m_204336_(BlockTags.f_13032_) || st.m_60838_(s.f_19853_, p) && s.f_19853_.m_8055_(p.m_7494_()).m_60838_(s.f_19853_, p.m_7494_());
    }

    /** The volume of the pasture itself, around the inside mark - where collecting and counting happen. */
    private AABB penBox() { return new AABB(inside).m_82377_(5, 2, 5); }

    /** The live animals actually standing inside the pasture. */
    private List<Animal> penAnimals() {
        // The box alone would also catch animals just outside the fence, so each one is checked
        // again with its own fill.
        return s.f_19853_.m_6443_(Animal.class, penBox(), a -> a.m_6084_() && enclosed(a.m_20183_()));
    }

    private int food(Animal a) { return findSlot(st -> !st.m_41619_() && a.m_6898_(st)); }

    private boolean hasFood(Animal a) { return a.m_6898_(s.m_21205_()) || food(a) >= 0; }

    @Override
    public boolean canStart() {
        if (!NeoConfig.SURVIVOR_TRAPPING.get() || s.camp() == null || s.isFollowing()) return false;
        for (BlockPos g : gates()) if (setPen(g) && tryPen()) return true;
        return false;
    }

    /** With a pen chosen, work it in priority order: clear the overflow, then milk/shear, then breed,
     *  then gather a loose animal. Each subtask is entered only if it can really do something. */
    private boolean tryPen() {
        List<Animal> pen = penAnimals();
        int max = NeoConfig.SURVIVOR_MAX_ANIMALS_PER_PEN.get();

        if (NeoConfig.SURVIVOR_CULL_EXTRA_ANIMALS.get() && pen.size() > max) {
            // Babies and named animals are never culled, so a pen over the cap with only those in
            // it falls through to the other tasks.
            this.animal = pen.stream().filter(a -> !a.m_6162_() && !a.m_8077_()).findFirst().orElse(null);
            if (animal != null) return pick(Task.CULL);
        }
        for (Animal a : pen) {
            if (a instanceof Sheep sh && sh.m_6220_() && findSlot(st -> st.m_150930_(Items.f_42574_)) >= 0) { this.animal = a; return pick(Task.SHEAR); }
            // Milking only starts when no milk bucket is already carried, so one bucket is filled
            // per run.
            if (a instanceof Cow && !a.m_6162_() && findSlot(st -> st.m_150930_(Items.f_42446_)) >= 0
                    && count(st -> st.m_150930_(Items.f_42455_)) == 0) { this.animal = a; return pick(Task.MILK); }
        }
        // Breeding stocks the pen up, so it runs only while there is still room under the herd cap.
        if (pen.size() < max) {
            for (Animal a : pen) {
                // Horses are skipped here; a breedable animal needs food it will eat, no age
                // cooldown, and not already in love.
                if (a.m_6162_() || a.m_146764_() != 0 || a.m_27593_() || !hasFood(a) || a instanceof AbstractHorse) continue;
                // A partner must be the same exact class and an adult off cooldown; its love state
                // is not checked here.
                if (pen.stream().filter(b -> b != a && b.getClass() == a.getClass() && !b.m_6162_() && b.m_146764_() == 0).count() > 0) { this.animal = a; return pick(Task.BREED); }
            }
        }
        // Last, lure in a loose, untamed adult from around camp that belongs in this pen.
        if (pen.size() < max) {
            // Only adults that are untamed, unleashed, unnamed and not already fenced in are
            // taken, and tamed horses are left alone.
            for (Animal a : s.f_19853_.m_6443_(Animal.class, new AABB(SurvivorCamp.home(s)).m_82377_(32, 8, 32),
                    loose -> loose.m_6084_() && fits(loose) && !(loose instanceof TamableAnimal) && !loose.m_6162_() && !enclosed(loose.m_20183_()) && !loose.m_21523_() && !loose.m_8077_() && (!(loose instanceof AbstractHorse h) || !h.m_30614_()))) {
                // At most two of a kind are brought in.
                long have = pen.stream().filter(b -> b.getClass() == a.getClass()).count();
                if (have >= 2) continue;
                // An animal that eats something carried follows the food; otherwise it needs a lead.
                boolean canLead = hasFood(a) || findSlot(st -> st.m_150930_(Items.f_42655_)) >= 0 && NeoConfig.SURVIVOR_USE_LEADS.get();
                if (!canLead) continue;
                this.animal = a; return pick(Task.LURE);
            }
        }
        return false;
    }

    private boolean pick(Task t) { this.task = t; this.step = Step.FETCH; this.leadUsed = 0; return true; }

    @Override public int timeout() { return 1600; }

    @Override
    public Status tick() {
        // A culled animal that is gone means the job finished, but losing the target in any other
        // task is a failure.
        if (animal == null || !animal.m_6084_()) return task == Task.CULL ? Status.DONE : Status.FAILED;
        return switch (task) {
            case LURE -> lure();
            case BREED -> feed();
            case SHEAR -> useOn(Items.f_42574_, "sheared a sheep");
            case MILK -> useOn(Items.f_42446_, "milked a cow");
            case CULL -> { s.m_6710_(animal); yield Status.DONE; }
        };
    }

    /** Walk the one animal through the gate (on a lead only if it needs one), shut it in, and name it.
     *  Each leg has a patience limit, so a stuck attempt fails instead of spinning. */
    private Status lure() {
        switch (step) {
            case FETCH -> {
                // Food from the pack goes to the hand only when the held item does not already
                // lure the animal.
                if (hasFood(animal)) { if (!animal.m_6898_(s.m_21205_())) hold(st -> !st.m_41619_() && animal.m_6898_(st) ? 1.0 : Double.NEGATIVE_INFINITY); }
                else if (!animal.m_21523_()) {
                    // Leads are fastened only when standing within two blocks, and a lead is spent
                    // only after walking there.
                    if (!walkTo(animal.m_20183_(), 2)) return ticks > 600 ? Status.FAILED : Status.RUNNING;
                    int lead = findSlot(st -> st.m_150930_(Items.f_42655_));
                    if (lead < 0) return Status.FAILED;
                    s.inventory().m_8020_(lead).m_41774_(1); leadUsed++; animal.m_21463_(s, true);
                }
                if (!walkTo(animal.m_20183_(), 3)) return ticks > 600 ? Status.FAILED : Status.RUNNING;
                step = Step.OPEN;
            }
            case OPEN -> {
                // This leg has no time check of its own, so it is ended only by the general
                // timeout.
                if (!walkTo(gate, 2)) return Status.RUNNING;
                setGate(true); step = Step.INSIDE;
            }
            case INSIDE -> {
                if (!walkTo(inside, 0.8)) return ticks > 900 ? giveUp() : Status.RUNNING;
                // The animal counts as in once it is enclosed, close by and clear of the gate.
                double fromGate = animal.m_20182_().m_82546_(Vec3.m_82539_(gate)).m_165924_();
                // The gate-distance bar shrinks for shallow pens. For example, with inside three
                // blocks from the gate, the bar is min(2.2, 3 - 2) = 1.0 blocks.
                if (!enclosed(animal.m_20183_()) || animal.m_20270_(s) > 4 || fromGate < Math.min(2.2, Math.sqrt(gate.m_123331_(inside)) - 2.0)) {
                    // The animal stopped short and lags behind: walk back toward it for a while.
                    if (!animal.m_21573_().m_26571_() || animal.m_20270_(s) <= 2.6) stall = 0;
                    else if (++stall > 40) { s.m_21573_().m_5624_(animal, 0.8); if (animal.m_20270_(s) < 2.2) stall = 0; }
                    return ticks > 1200 ? giveUp() : Status.RUNNING;
                }
                // Lead items spent in this attempt are handed back when the leash is dropped.
                dropLead();
                hold(st -> !st.m_41619_() && animal.m_6898_(st) ? Double.NEGATIVE_INFINITY : 1.0);   // put the food away so it stops following
                if (NeoConfig.SURVIVOR_CAPTURED_PERSIST.get()) animal.m_21530_();
                nameIt(animal);
                planExit();
                step = Step.LEAVE;
            }
            case LEAVE -> {
                // Walk out of the pen before closing the gate.
                if (ticks > 1400) return giveUp();
                // Leaving counts as done once the survivor is outside the fence, within 3.5 blocks
                // of the gate and not in the gate block.
                boolean out = !enclosed(s.m_20183_()) && s.m_20182_().m_82554_(Vec3.m_82512_(gate)) < 3.5 && !s.m_20191_().m_82381_(new AABB(gate));
                if (!exit.isEmpty() && !out) {
                    BlockPos next = exit.peek();
                    // A waypoint that cannot be reached is dropped after 80 ticks, so a blocked
                    // lane cannot stall the walk out.
                    if (walkTo(next, exit.size() == 1 ? 1.5 : 0.9) || ++laneTicks > 80) { exit.poll(); laneTicks = 0; }
                    return Status.RUNNING;
                }
                step = Step.CLOSE;
            }
            case CLOSE -> {
                setGate(false);
                s.memory.note(s, SurvivorMemory.Event.TRAPPED, "a " + animal.m_6095_().m_20676_().getString().toLowerCase());
                s.say("trapped");
                return Status.DONE;
            }
        }
        return Status.RUNNING;
    }

    private final ArrayDeque<BlockPos> exit = new ArrayDeque<>();
    private int laneTicks;

    /** Queue a short walk out behind the gate, off to one side so the survivor does not stand in the gateway. */
    private void planExit() {
        exit.clear();
        // The direction from the gate toward the inside mark, rounded to the nearest horizontal
        // axis.
        Direction in = Direction.m_122372_(inside.m_123341_() - gate.m_123341_(), 0, inside.m_123343_() - gate.m_123343_());
        // Keep to the side away from the animal, so the walk out does not cut across it.
        Direction side = in.m_122427_();
        Vec3 gc = Vec3.m_82539_(gate);
        double lateral = (animal.m_20185_() - gc.f_82479_) * side.m_122429_() + (animal.m_20189_() - gc.f_82481_) * side.m_122431_();
        // A positive lateral value means the animal is on the chosen side, so the survivor
        // switches to the other side.
        if (lateral > 0) side = side.m_122424_();
        // Step aside next to the inside mark and just inside the gate, then out two blocks past it.
        for (BlockPos lane : new BlockPos[]{ inside, gate.m_5484_(in, 1) }) {
            // Two blocks aside is tried before one, and the spot needs two blocks of headroom that
            // is not a barrier.
            for (int k = 2; k >= 1; k--) {
                BlockPos p = lane.m_5484_(side, k);
                if (s.f_19853_.m_46859_(p) && s.f_19853_.m_46859_(p.m_7494_()) && !barrier(p)) { exit.add(p); break; }
            }
        }
        // This last point is always queued, so the exit list is never empty.
        exit.add(gate.m_5484_(in.m_122424_(), 2));
    }

    /** Drop the lead (handing spent leads back), shut the gate and fail the attempt. */
    private Status giveUp() {
        dropLead();
        setGate(false);
        return Status.FAILED;
    }

    /** Unleashes the animal if this survivor holds it, handing the spent leads back. */
    private void dropLead() {
        if (animal.m_21523_() && animal.m_21524_() == s) { animal.m_21455_(true, false); s.give(new ItemStack(Items.f_42655_, leadUsed)); }
    }

    private void setGate(boolean open) {
        BlockState gs = s.f_19853_.m_8055_(gate);
        // Nothing happens if the gate is already in the wanted state, because using it again would
        // flip it back.
        if (!(gs.m_60734_() instanceof FenceGateBlock) || gs.m_61143_(FenceGateBlock.f_53341_) == open) return;
        look(gate);
        s.m_6674_(InteractionHand.MAIN_HAND);
        // Use the gate with an empty hand; put back what was held, or stash it if the hand got filled.
        ItemStack hand = s.m_21205_();
        s.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        SurvivorHands.useOn(s, gate, Direction.UP);
        // If the hand is no longer empty after using the gate, what was held goes to the inventory
        // instead of replacing it.
        if (s.m_21205_().m_41619_()) s.m_21008_(InteractionHand.MAIN_HAND, hand); else s.give(hand);
    }

    private void nameIt(Mob mob) {
        // Only name tags that carry a custom name are used; otherwise the animal stays unnamed.
        int tag = findSlot(st -> st.m_150930_(Items.f_42656_) && st.m_41788_());
        if (tag < 0 || mob.m_8077_()) return;
        // holdSlot is called twice, before and after use, so what was held returns to the hand.
        holdSlot(tag);
        SurvivorHands.useOnEntity(s, mob);
        holdSlot(tag);
    }

    private Status feed() {
        if (!walkTo(animal.m_20183_(), 2.2)) return ticks > 600 ? Status.FAILED : Status.RUNNING;
        boolean held = animal.m_6898_(s.m_21205_());
        int slot = food(animal);
        if (slot < 0 && !held) return Status.FAILED;
        if (!held) holdSlot(slot);
        s.m_6674_(InteractionHand.MAIN_HAND);
        SurvivorHands.useOnEntity(s, animal);
        if (!held) holdSlot(slot);
        // Breed the pair together; keep cycling while another compatible adult is still out of love.
        for (Animal b : penAnimals()) {
            if (b == animal || b.getClass() != animal.getClass() || b.m_6162_() || b.m_146764_() != 0 || b.m_27593_()) continue;
            this.animal = b;
            return Status.RUNNING;
        }
        s.memory.note(s, SurvivorMemory.Event.FARMED, "bred the " + animal.m_6095_().m_20676_().getString().toLowerCase() + "s");
        return Status.DONE;
    }

    private Status useOn(Item tool, String note) {
        if (!walkTo(animal.m_20183_(), 2.2)) return ticks > 600 ? Status.FAILED : Status.RUNNING;
        int slot = findSlot(st -> st.m_150930_(tool));
        if (slot < 0) return Status.FAILED;
        holdSlot(slot);
        s.m_6674_(InteractionHand.MAIN_HAND);
        SurvivorHands.useOnEntity(s, animal);
        holdSlot(slot);
        // Wool or other drops within three blocks are collected right after the tool is used.
        collectDrops(animal.m_20183_(), 3);
        s.memory.note(s, SurvivorMemory.Event.FARMED, note);
        return Status.DONE;
    }
}
