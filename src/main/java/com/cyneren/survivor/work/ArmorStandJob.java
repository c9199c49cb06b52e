/*
 * Moves armour between a survivor and armour stands around its camp. canStart picks one of three
 * modes, kept in taking and placing. Take means pulling a piece from a stand into an empty worn
 * HEAD/CHEST/LEGS/FEET slot. Store means putting a spare ArmorItem on a stand with that slot free.
 * Place applies when no stand has room: a stand is first made from an f_42650_ item in the
 * inventory. tick carries the mode out; after placing, it finds the new stand and stores on later
 * ticks. All stand work happens only every 8 ticks once within 2.0 of the stand.
 */
package com.cyneren.survivor.work;

import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorGear;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

/** Takes armour from camp armour stands into empty worn slots, or stores spare armour on them, placing a stand if needed. */
public class ArmorStandJob extends Job {
    private ArmorStand stand;
    private boolean placing, taking;
    private int spareSlot;

    public ArmorStandJob(SurvivorEntity s) { super(s); }

    private List<ArmorStand> stands() {
        // Needs a non-null camp. Matches stands inside the camp box grown by 14, 4, 14 for which
        // m_6084_ is true and m_31677_ is false.
        return s.f_19853_.m_6443_(ArmorStand.class, new AABB(s.camp()).m_82377_(14, 4, 14),
                a -> a.m_6084_() && !a.m_31677_());
    }

    @Nullable
    private ArmorStand standWithRoomFor(EquipmentSlot slot) {
        // Returns the first stand in list order whose given slot is empty, or null when none is.
        for (ArmorStand a : stands()) {
            if (a.m_6844_(slot).m_41619_()) {
                return a;
            }
        }
        return null;
    }

    @Override
    public boolean canStart() {
        // Besides camp and follow state, the survivor must be within the 20 passed to m_123314_ of
        // its camp.
        if (s.camp() == null || s.isFollowing() || !s.m_20183_().m_123314_(s.camp(), 20)) {
            return false;
        }
        // a stand holding a piece for an empty worn slot comes first
        for (ArmorStand a : stands()) {
            for (EquipmentSlot slot : new EquipmentSlot[] {
                    EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET }) {
                if (s.m_6844_(slot).m_41619_() && !a.m_6844_(slot).m_41619_()) {
                    stand = a;
                    taking = true;
                    placing = false;
                    return true;
                }
            }
        }
        taking = false;
        // Only the first spare found counts. It must be an ArmorItem that SurvivorGear.kind also
        // rates as ARMOR.
        spareSlot = findSlot(st -> st.m_41720_() instanceof ArmorItem
                && SurvivorGear.kind(st, s.knowledge()) == SurvivorGear.Kind.ARMOR);
        if (spareSlot < 0) {
            return false;
        }
        // The slot of that first spare alone decides which stand has room. Later spares for other
        // slots are not considered here.
        EquipmentSlot slot = Mob.m_147233_(s.inventory().m_8020_(spareSlot));
        stand = standWithRoomFor(slot);
        placing = stand == null;
        // With no stand available, starting still needs an f_42650_ item to place one.
        return stand != null || findSlot(st -> st.m_150930_(Items.f_42650_)) >= 0;
    }

    @Override
    public Status tick() {
        if (placing) {
            // The spot and the item slot are looked up again on each tick, so losing the item
            // mid-walk ends the job as FAILED.
            BlockPos spot = freeSpotNear(s.camp(), 2, 5);
            int as = findSlot(st -> st.m_150930_(Items.f_42650_));
            if (spot == null || as < 0) {
                return Status.FAILED;
            }
            if (!walkTo(spot, 2.5)) {
                // The walk gets a budget of 400 ticks; after that the job fails.
                return ticks > 400 ? Status.FAILED : Status.RUNNING;
            }
            holdSlot(as);
            s.m_6674_(InteractionHand.MAIN_HAND);
            SurvivorHands.useOn(s, spot, Direction.UP);
            holdSlot(as);
            // Takes the first stand found in the box around the block above the spot, grown by
            // 1.5. That may be a stand that was already there.
            stand = s.f_19853_.m_45976_(ArmorStand.class,
                    new AABB(spot.m_7494_()).m_82400_(1.5)).stream().findFirst().orElse(null);
            placing = false;
            if (stand == null) {
                return Status.FAILED;
            }
            // Returning RUNNING with placing now false sends the next tick into the storing branch
            // with this stand.
            s.memory.note(s, SurvivorMemory.Event.BUILT, "an armour stand in camp");
            return Status.RUNNING;
        }
        if (stand == null || !stand.m_6084_()) {
            return Status.FAILED;
        }
        if (!walkTo(stand.m_20183_(), 2.0)) {
            return ticks > 400 ? Status.FAILED : Status.RUNNING;
        }
        s.m_21563_().m_148051_(stand);
        if (ticks % 8 != 0) {
            return Status.RUNNING;
        }
        s.m_6674_(InteractionHand.MAIN_HAND);
        if (taking) {
            // Every slot that is empty on the survivor and filled on the stand is moved, not only
            // the one canStart found. Afterwards the stand slot is set empty.
            for (EquipmentSlot slot : new EquipmentSlot[] {
                    EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET }) {
                if (s.m_6844_(slot).m_41619_() && !stand.m_6844_(slot).m_41619_()) {
                    s.m_8061_(slot, stand.m_6844_(slot));
                    stand.m_8061_(slot, ItemStack.f_41583_);
                }
            }
            return Status.DONE;
        }
        boolean any = false;
        // Storing tests only for ArmorItem, not the SurvivorGear kind used in canStart. Each stack
        // whose slot is still empty on the stand is copied over and its inventory slot emptied. A
        // second piece for a slot already filled stays in the inventory.
        for (int i = 0; i < s.inventory().m_6643_(); i++) {
            ItemStack st = s.inventory().m_8020_(i);
            if (st.m_41720_() instanceof ArmorItem) {
                EquipmentSlot slot = Mob.m_147233_(st);
                if (stand.m_6844_(slot).m_41619_()) {
                    stand.m_8061_(slot, st.m_41777_());
                    s.inventory().m_6836_(i, ItemStack.f_41583_);
                    any = true;
                }
            }
        }
        // FAILED when nothing moved, for example when another survivor filled the stand's slots
        // during the walk.
        return any ? Status.DONE : Status.FAILED;
    }
}
