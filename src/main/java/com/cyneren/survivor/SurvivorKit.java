package com.cyneren.survivor;

import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** What a scavenged colonist comes out of the houses with. */
public final class SurvivorKit {

    /** Arms and stocks the colonist with random salvaged gear. */
    public static void scavengedStart(SurvivorEntity s) {
        // The rolls run in a fixed order, so a given random sequence always yields the same kit.
        RandomSource r = s.m_217043_();
        // A salvaged weapon, worn by up to half its durability.
        ItemStack weapon = switch (r.m_188503_(7)) {
            case 0 -> new ItemStack(Items.f_42425_);
            case 1 -> new ItemStack(Items.f_42386_);
            case 2 -> new ItemStack(Items.f_42420_);
            case 3 -> new ItemStack(Items.f_42428_);
            case 4 -> new ItemStack(Items.f_42383_);
            case 5 -> new ItemStack(Items.f_42426_);
            // Case 6, one chance in seven, leaves the survivor bare-handed.
            default -> ItemStack.f_41583_;
        }; // bare-handed for the rest
        if (!weapon.m_41619_()) {
            // The damage is 0 up to half the durability minus 1. The max(1, ...) keeps the bound
            // above zero for items whose durability is below 2.
            weapon.m_41721_(r.m_188503_(Math.max(1, weapon.m_41776_() / 2)));
            s.m_21008_(InteractionHand.MAIN_HAND, weapon);
        }
        // Ranged: half get nothing, the rest bows, crossbows, or one of the mod's own lasers.
        int ranged = r.m_188503_(10);
        // Rolls 0 to 2 (30%) give a bow, 3 (10%) a crossbow, 4 (10%) a laser, and 5 to 9 give
        // nothing.
        if (ranged < 3) {
            s.give(new ItemStack(Items.f_42411_)); s.give(new ItemStack(Items.f_42412_, 8 + r.m_188503_(16)));
        } else if (ranged == 3) {
            s.give(new ItemStack(Items.f_42717_)); s.give(new ItemStack(Items.f_42412_, 6 + r.m_188503_(10)));
        } else if (ranged == 4) {
            s.give(new ItemStack(com.cyneren.registry.NeoItems.LASER_PISTOL.get()));
            s.give(new ItemStack(com.cyneren.registry.NeoItems.ENERGY_CELL.get(), 1 + r.m_188503_(2)));
        }
        // Armour, a piece at a time.
        if (r.m_188503_(2) == 0) s.m_8061_(EquipmentSlot.CHEST, new ItemStack(r.m_188503_(3) == 0 ? Items.f_42465_ : Items.f_42408_));
        if (r.m_188503_(3) == 0) s.m_8061_(EquipmentSlot.HEAD, new ItemStack(r.m_188503_(3) == 0 ? Items.f_42468_ : Items.f_42407_));
        if (r.m_188503_(3) == 0) s.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42463_));
        if (r.m_188503_(5) == 0) s.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42740_));
        // Food, then a few random odds and ends.
        s.give(new ItemStack(r.m_188499_() ? Items.f_42406_ : Items.f_42580_, 2 + r.m_188503_(4)));
        if (r.m_188499_()) s.give(new ItemStack(Items.f_42410_, 1 + r.m_188503_(3)));
        ItemStack[] odds = {new ItemStack(Items.f_42000_, 4 + r.m_188503_(8)), new ItemStack(Items.f_42401_, 2),
                new ItemStack(Items.f_42484_), new ItemStack(Items.f_42647_, 6), new ItemStack(Items.f_42594_, 8),
                new ItemStack(Items.f_42398_, 4), new ItemStack(Items.f_42446_), new ItemStack(Items.f_42655_),
                new ItemStack(Items.f_42404_, 5), new ItemStack(Items.f_42583_, 3),
                new ItemStack(com.cyneren.registry.NeoItems.NEON_SHARD.get(), 2), new ItemStack(Items.f_42749_, 4),
                new ItemStack(Items.f_42413_, 3), new ItemStack(Items.f_42422_), new ItemStack(Items.f_42523_),
                new ItemStack(Items.f_42500_, 2)};
        // The loop bound is re-rolled on every pass, so the count of extras varies and is not
        // fixed at three to five. Each extra is copied so the shared template stacks are not
        // handed out.
        for (int i = 0; i < 3 + r.m_188503_(3); i++) s.give(odds[r.m_188503_(odds.length)].m_41777_());
    }

    private SurvivorKit() {}
}
