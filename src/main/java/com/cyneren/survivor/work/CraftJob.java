package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.item.Chargeable;
import com.cyneren.registry.NeoItems;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorCrafting;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorGear;
import com.cyneren.survivor.SurvivorMemory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Turn raw material into tools, armor and supplies.
 *
 * Picks the first wished item the materials can make: in the personal 2x2
 * grid if it fits there, otherwise at the camp's crafting table - crafting
 * and placing a table first if there is none nearby.
 */
public class CraftJob extends Job {
    private Item want;            // what we decided to make on THIS scan
    private BlockPos table;       // the table to use, if we found one
    private boolean placingTable;

    public CraftJob(SurvivorEntity s) { super(s); }

    // May run while following.
    @Override public boolean whileFollowing() { return true; }

    /** Wanted items, in priority order. {@link #canStart} walks the list and
     *  takes the first one the materials (and a table) can actually make. */
    private List<Item> wishes() {
        // Order matters: canStart takes the first makeable entry, so earlier wishes win over later
        // ones.
        List<Item> out = new ArrayList<>();
        // Three of a material is the threshold for both flags, and each flag picks the material
        // tier for the pickaxe, sword and axe below.
        boolean iron = count(s -> s.m_150930_(Items.f_42416_)) >= 3;
        boolean stone = count(s -> s.m_150930_(Items.f_42594_)
            || s.m_150930_(Items.f_151035_) || s.m_150930_(Items.f_42755_)) >= 3;
        if (!has(s -> s.m_41720_() instanceof PickaxeItem)) {
            // No pickaxe: the best material at hand.
            out.add(iron ? Items.f_42385_ : stone ? Items.f_42427_ : Items.f_42422_);
        } else if (iron && !has(s -> s.m_150930_(Items.f_42385_) || s.m_150930_(Items.f_42390_)
                || s.m_150930_(Items.f_42395_))) {
            // Have a pickaxe, none of iron or better, and iron is in reach: upgrade.
            out.add(Items.f_42385_);
        }
        if (!has(s -> s.m_41720_() instanceof AxeItem)) {
            out.add(stone ? Items.f_42428_ : Items.f_42423_);
        }
        // Below 4.0 damage the best carried melee item counts as too weak, so a sword of the best
        // available tier is wished for.
        if (bestMelee() < 4.0) {
            out.add(iron ? Items.f_42383_ : stone ? Items.f_42425_ : Items.f_42420_);
        }
        // A shield once there is iron for it.
        if (!has(s -> s.m_41720_() instanceof ShieldItem) && iron) {
            out.add(Items.f_42740_);
        }
        // A bow once there's string; arrows while a bow is carried.
        if (!has(s -> s.m_41720_() instanceof BowItem)
                && count(s -> s.m_150930_(Items.f_42401_)) >= 3) out.add(Items.f_42411_);
        if (has(s -> s.m_41720_() instanceof BowItem)
                && count(s -> s.m_150930_(Items.f_42412_)) < 16) out.add(Items.f_42412_);
        if (count(s -> s.m_150930_(Items.f_42000_)) < 8)
            out.add(Items.f_42000_);
        // Spare energy cells for anything chargeable.
        if (has(s -> s.m_41720_() instanceof Chargeable)
                && count(s -> s.m_150930_(NeoItems.ENERGY_CELL.get())) < 4) {
            out.add(NeoItems.ENERGY_CELL.get());
        }
        if (iron && count(s -> s.m_150930_(Items.f_42446_) || s.m_150930_(Items.f_42447_)
                || s.m_150930_(Items.f_42448_)) < 2) out.add(Items.f_42446_);
        // A hoe once there is something to plant.
        if (!has(s -> s.m_41720_() instanceof HoeItem) && has(s -> s.m_150930_(Items.f_42404_)
                || s.m_150930_(Items.f_42619_) || s.m_150930_(Items.f_42620_)
                || s.m_150930_(Items.f_42733_))) {
            out.add(stone ? Items.f_42429_ : Items.f_42424_); }
        if (count(s -> s.m_150930_(Items.f_42405_)) >= 3) out.add(Items.f_42406_);
        // Leather armor for empty slots.
        int leather = count(s -> s.m_150930_(Items.f_42454_));
        // Each leather threshold matches the leather that piece needs, and a piece is wished for
        // only while its equipment slot is empty.
        if (leather >= 8 && s.m_6844_(EquipmentSlot.CHEST).m_41619_())
            out.add(Items.f_42408_);
        if (leather >= 7 && s.m_6844_(EquipmentSlot.LEGS).m_41619_())
            out.add(Items.f_42462_);
        if (leather >= 5 && s.m_6844_(EquipmentSlot.HEAD).m_41619_())
            out.add(Items.f_42407_);
        if (leather >= 4 && s.m_6844_(EquipmentSlot.FEET).m_41619_())
            out.add(Items.f_42463_);
        // A fishing rod once there is string for it.
        if (count(s -> s.m_150930_(Items.f_42401_)) >= 2
                && !has(s -> s.m_41720_() instanceof FishingRodItem)) {
            out.add(Items.f_42523_);
        }
        if (count(s -> s.m_150930_(Items.f_42518_)) > 0 && count(s -> s.m_150930_(Items.f_42401_)) >= 4
                && !has(s -> s.m_150930_(Items.f_42655_))) {
            out.add(Items.f_42655_);
        }
        // Only while there are crops near camp to use it on.
        if (count(s -> s.m_150930_(Items.f_42500_)) > 0 && count(s -> s.m_150930_(Items.f_42499_)) < 4
                && s.camp() != null && SurvivorCamp.nearestBlock(s.f_19853_, s.camp(), 12, 3,
                    state -> state.m_60734_() instanceof CropBlock) != null) {
            out.add(Items.f_42499_);
        }
        // Trapping, once the project no longer needs the planks.
        if (s.camp() != null && s.trapsBuilt < 4 && NeoConfig.SURVIVOR_TRAPPING.get() && projectPlanks() == 0
                && (s.project == null || s.builtHut) && count(s -> s.m_204117_(ItemTags.f_13178_)) == 0
                && count(s -> s.m_204117_(ItemTags.f_13168_)) >= 24) {
            out.add(Items.f_42056_);
        }
        // A mine face far from camp is worth laying rails to.
        boolean farMine = s.mineFace != null && s.camp() != null && s.mineFace.m_123331_(s.camp()) > 400.0;
        if (farMine && !s.railsLaid && count(s -> s.m_150930_(Items.f_42416_)) >= 6
                && count(s -> s.m_150930_(Items.f_41964_)) < 16) {
            out.add(Items.f_41964_);
        }
        if (s.railsLaid && count(s -> s.m_150930_(Items.f_42416_)) >= 5
                && !has(s -> s.m_150930_(Items.f_42449_))) {
            out.add(Items.f_42449_);
        }
        // A boat for travelling.
        if ((s.isFollowing() || s.migrateTo != null) && !has(s -> s.m_41720_() instanceof BoatItem)
                && count(s -> s.m_204117_(ItemTags.f_13168_)) >= 10) {
            out.add(Items.f_42453_);
        }
        // This needs the boat and the chest together; both are checked in the inventory.
        if (s.migrateTo != null && has(s -> s.m_150930_(Items.f_42453_))
                && has(s -> s.m_150930_(Items.f_42009_))) {
            out.add(Items.f_220207_);
        }
        // A hive when there is no hive near camp.
        if (count(s -> s.m_150930_(Items.f_42784_)) >= 3 && count(s -> s.m_150930_(Items.f_42786_)) == 0
                && s.camp() != null && SurvivorCamp.nearestBlock(s.f_19853_, s.camp(), 12, 4,
                state -> state.m_60734_() instanceof BeehiveBlock) == null) {
            out.add(Items.f_42786_);
        }
        // A boat for the trading hall while free villagers are near camp.
        if (NeoConfig.SURVIVOR_TRADING_HALLS.get()
                && s.camp() != null && !has(s -> s.m_41720_() instanceof BoatItem)
                && count(s -> s.m_204117_(ItemTags.f_13168_)) >= 10
                && !s.f_19853_.m_6443_(
                    Villager.class,
                    new AABB(s.camp()).m_82377_(40.0, 8.0, 40.0),
                    v -> !VillagerCellJob.inCell(v)).isEmpty()) {
            out.add(Items.f_42453_);
        }
        // A camp that has been lived in has a history: one book to record it.
        if (NeoConfig.SURVIVOR_WRITE_JOURNALS.get()
                && count(s -> s.m_150930_(Items.f_42614_)) == 0
                && s.memory.entries().size() > 5) {
            out.add(Items.f_42614_);
        }
        // A pen only once the project owes no planks and no gate stands near camp.
        boolean spare = projectPlanks() == 0;
        boolean wantsPen = spare && !s.builtPen && s.camp() != null
            && NeoConfig.SURVIVOR_TRAPPING.get()
            && count(s -> s.m_204117_(ItemTags.f_13168_)) >= (s.builtHut || s.project == null ? 16 : 24)
            && SurvivorCamp.nearestBlock(s.f_19853_, s.camp(), 16, 3,
                state -> state.m_60734_() instanceof FenceGateBlock) == null;
        // Pen fences are wished for until the carried count reaches the number the PEN blueprint
        // uses.
        if (wantsPen && count(BuildJob.FENCE) < Blueprint.PEN.count(Blueprint.Mat.FENCE))
            out.add(Items.f_42038_);
        if (wantsPen && count(BuildJob.GATE) == 0) out.add(Items.f_42030_);
        if (s.project != null) {
            Blueprint plan = Blueprint.byName(s.project.name());
            if (plan != null) {
                // Pieces of the current project not built yet, by kind.
                int fences = 0, gates = 0, ladders = 0, chests = 0;
                // Optional pieces are skipped; only required pieces still unbuilt in the world add
                // to the counts.
                for (Blueprint.Piece p : plan.pieces) {
                    if (p.optional()) continue;
                    BlockState st =
                        s.f_19853_.m_8055_(plan.at(s.project.origin(), s.project.facing(), p));
                    switch (p.mat()) {
                        case FENCE -> { if (!(st.m_60734_() instanceof FenceBlock)) fences++; }
                        case GATE -> { if (!(st.m_60734_() instanceof FenceGateBlock)) gates++; }
                        case LADDER -> { if (!(st.m_60734_() instanceof LadderBlock)) ladders++; }
                        case CHEST -> { if (!(st.m_60734_() instanceof ChestBlock)) chests++; }
                        default -> {}
                    }
                }
                // Fence and gate wishes may already come from the pen; the contains checks keep
                // them from being added twice.
                if (count(BuildJob.FENCE) < fences && !out.contains(Items.f_42038_)) out.add(Items.f_42038_);
                if (count(BuildJob.GATE) < gates && !out.contains(Items.f_42030_)) out.add(Items.f_42030_);
                if (count(s -> s.m_150930_(Items.f_41963_)) < ladders) out.add(Items.f_41963_);
                if (count(s -> s.m_150930_(Items.f_42009_)) < chests) out.add(Items.f_42009_);
            }
        }
        return out;
    }

    /** How many planks the project's unbuilt pieces still need - 1 per fence,
     *  4 per gate, 1 per ladder, 8 per chest, 2 per door unless one is
     *  already carried. */
    private int projectPlanks() {
        if (s.project == null) return 0;
        Blueprint plan = Blueprint.byName(s.project.name());
        if (plan == null) return 0;
        int planks = 0;
        for (Blueprint.Piece p : plan.pieces) {
            if (p.optional()) continue;
            Block there =
                s.f_19853_.m_8055_(plan.at(s.project.origin(), s.project.facing(), p)).m_60734_();
            planks += switch (p.mat()) {
                case FENCE -> there instanceof FenceBlock ? 0 : 1;
                case GATE -> there instanceof FenceGateBlock ? 0 : 4;
                case LADDER -> there instanceof LadderBlock ? 0 : 1;
                case CHEST -> there instanceof ChestBlock ? 0 : 8;
                // A carried door covers the door piece, so it needs 0 planks, just like a door
                // already in place.
                case DOOR -> there instanceof DoorBlock
                    || has(st -> st.m_204117_(ItemTags.f_13173_)) ? 0 : 2;
                default -> 0;
            };
        }
        return planks;
    }

    private boolean has(Predicate<ItemStack> test) { return count(test) > 0; }

    private double bestMelee() {
        double best = SurvivorGear.meleeDamage(s.m_21205_());
        for (int i = 0; i < s.inventory().m_6643_(); i++)
            best = Math.max(best, SurvivorGear.meleeDamage(s.inventory().m_8020_(i)));
        return best;
    }

    @Override public boolean canStart() {
        // The table is looked up again on every start check, so a table broken since the last run
        // is not used.
        table = SurvivorCamp.craftingTable(s, 12);
        // Take the first wish the materials can actually make: in the 2x2
        // grid without a table, or at a table - the camp's, or one we can
        // craft ourselves.
        for (Item w : wishes()) {
            // A 2x2 recipe drops the table, which stops tick from walking to a table it does not
            // need.
            if (SurvivorCrafting.canMake(s, w, false)) { want = w; table = null; return true; }
            if (SurvivorCrafting.canMake(s, w, true)
                && (table != null || SurvivorCrafting.canMake(s, Items.f_41960_, false))) { want = w; return true; }
        }
        return false;
    }

    @Override public void start() { placingTable = false; }

    @Override public Status tick() {
        // Need a table and don't have one yet: craft it, place it.
        if (!SurvivorCrafting.canMake(s, want, false) && table == null) {
            if (!placingTable) {
                if (SurvivorCrafting.craft(s, Items.f_41960_, false).m_41619_()) return Status.FAILED;
                placingTable = true;
            }
            // Table is in the bag: put it down.
            BlockPos spot = freeSpotNear(s.m_20183_(), 1, 2);
            int slot = findSlot(st -> st.m_150930_(Items.f_41960_));
            if (spot == null || slot < 0) return Status.FAILED;
            holdSlot(slot);
            if (!placeOn(spot)) return Status.FAILED;
            table = spot.m_7494_();
            s.memory.note(s, SurvivorMemory.Event.BUILT, "a crafting table");
            return Status.RUNNING; // next tick crafts at it
        }
        if (table != null) {
            if (!walkTo(table, 2.5)) return ticks > 600 ? Status.FAILED : Status.RUNNING;
            look(table);
        }
        // The craft happens only on job ticks that are multiples of 10, after arrival at the
        // table.
        if (ticks % 10 != 0) return Status.RUNNING;
        ItemStack made = SurvivorCrafting.craft(s, want, table != null);
        // An empty result means materials were lost after canStart, so the job fails.
        if (made.m_41619_()) return Status.FAILED;
        s.say("crafted");
        s.memory.note(s, SurvivorMemory.Event.CRAFTED, made.m_41786_().getString());
        return Status.DONE;
    }
}
