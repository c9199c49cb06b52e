// Part of the game stand-in (stubs/): a trident, raised while used and thrown on release.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.level.Level;

public class TridentItem extends Item implements Vanishable {
    public TridentItem(Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.SPEAR;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Unlike the game, this stub skips the riptide check that refuses use outside water or
        // rain; only durability stops it.
        if (stack.m_41773_() >= stack.m_41776_() - 1) return InteractionResultHolder.m_19100_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    // Thrown once held back for half a second; the thrown trident carries the stack.
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player) || m_8105_(stack) - timeLeft < 10) return;
        if (!level.f_46443_) {
            stack.m_41622_(1, player, p -> p.m_21190_(entity.m_7655_()));
            ThrownTrident trident = new ThrownTrident(level, player, stack);
            trident.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 2.5F, 1.0F);
            if (player.m_150110_().f_35937_) trident.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            level.m_7967_(trident);
            // Unlike the game, which removes the stack from the inventory and plays a throw sound,
            // this stub sets its count to zero and never launches riptide.
            if (!player.m_150110_().f_35937_) stack.m_41764_(0);
        }
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(1, attacker, e -> e.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }

    @Override
    public int m_6473_() {
        return 1;
    }

    @Override
    public Map<Attribute, Collection<AttributeModifier>> m_7167_(EquipmentSlot slot) {
        Map<Attribute, Collection<AttributeModifier>> map = modifiers();
        if (slot == EquipmentSlot.MAINHAND) {
            map.put(Attributes.f_22281_, List.of(new AttributeModifier(f_41374_, "Tool modifier", 8.0,
                    AttributeModifier.Operation.ADDITION)));
            map.put(Attributes.f_22283_, List.of(new AttributeModifier(f_41375_, "Tool modifier", -2.9,
                    AttributeModifier.Operation.ADDITION)));
        }
        return map;
    }
}
