// Part of the game stand-in (stubs/): a crossbow: loaded by a held draw, shot on the next use.
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

public class CrossbowItem extends ProjectileWeaponItem implements Vanishable {
    public CrossbowItem(Properties properties) {
        super(properties);
    }

    public static boolean m_40932_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("Charged");
    }

    public static void m_40884_(ItemStack stack, boolean charged) {
        stack.m_41784_().m_128379_("Charged", charged);
    }

    public static int m_40939_(ItemStack stack) {
        // Fixed at 25 ticks, where the game takes 5 ticks off per Quick Charge level.
        return 25;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_40932_(stack)) {
            shoot(level, player, stack);
            return InteractionResultHolder.m_19096_(stack);
        }
        if (player.m_150110_().f_35937_ || !findAmmo(player).m_41619_()) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19100_(stack);
    }

    // Loads one arrow once the draw has lasted the charge duration.
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Loads one arrow even with Multishot, which loads three in the game, and plays no loading
        // sound.
        if (m_40932_(stack) || m_8105_(stack) - timeLeft < m_40939_(stack)) return;
        ItemStack ammo = entity instanceof Player p ? findAmmo(p) : ItemStack.f_41583_;
        boolean creative = entity instanceof Player p && p.m_150110_().f_35937_;
        if (ammo.m_41619_() && !creative) return;
        ItemStack loaded = ammo.m_41619_() ? new ItemStack(Items.f_42412_) : ammo.m_41777_();
        loaded.m_41764_(1);
        if (!creative) ammo.m_41774_(1);
        ListTag list = new ListTag();
        list.add(loaded.m_41739_(new CompoundTag()));
        stack.m_41784_().m_128365_("ChargedProjectiles", list);
        m_40884_(stack, true);
    }

    private static void shoot(Level level, Player player, ItemStack stack) {
        ListTag list = stack.m_41784_().m_128437_("ChargedProjectiles", Tag.f_178204_);
        if (!level.f_46443_ && !list.isEmpty()) {
            ItemStack ammo = ItemStack.m_41712_(list.m_128728_(0));
            ArrowItem arrowItem = ammo.m_41720_() instanceof ArrowItem a ? a : (ArrowItem) Items.f_42412_;
            AbstractArrow arrow = arrowItem.m_6394_(level, ammo, player);
            // Unlike the game, the arrow is not made critical, Piercing is ignored, no
            // creative-only pickup is set and no sound plays.
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 3.15F, 1.0F);
            level.m_7967_(arrow);
            stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
        }
        stack.m_41784_().m_128473_("ChargedProjectiles");
        m_40884_(stack, false);
    }

    private static ItemStack findAmmo(Player player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack st = player.m_150109_().m_8020_(i);
            if (f_43005_.test(st)) return st;
        }
        return ItemStack.f_41583_;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return m_40939_(stack) + 3;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.CROSSBOW;
    }

    @Override
    public Predicate<ItemStack> m_6437_() {
        return f_43005_;
    }

    @Override
    public int m_6615_() {
        return 8;
    }
}
