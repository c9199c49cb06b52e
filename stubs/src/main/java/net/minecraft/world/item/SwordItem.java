// Part of the game stand-in (stubs/): a sword: melee damage and speed from its tier.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class SwordItem extends TieredItem {
    private final float attackDamage;
    private final float attackSpeed;

    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, properties);
        this.attackDamage = (float) attackDamage + tier.m_6631_();
        this.attackSpeed = attackSpeed;
    }

    public float m_43299_() {
        return attackDamage;
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        // Unlike the game, which gives 1.5 for plants, replaceable plants, leaves and similar
        // materials, this stub gives 1.0 for every block but the one it checks.
        return state.m_60713_(Blocks.f_50033_) ? 15.0F : 1.0F;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(1, attacker, e -> e.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        if (state.m_60800_(level, pos) != 0.0F) {
            stack.m_41622_(2, miner, e -> e.m_21166_(EquipmentSlot.MAINHAND));
        }
        return true;
    }

    @Override
    public boolean m_8096_(BlockState state) {
        return state.m_60713_(Blocks.f_50033_);
    }

    @Override
    public Map<Attribute, Collection<AttributeModifier>> m_7167_(EquipmentSlot slot) {
        Map<Attribute, Collection<AttributeModifier>> map = modifiers();
        if (slot == EquipmentSlot.MAINHAND) {
            map.put(Attributes.f_22281_, List.of(new AttributeModifier(f_41374_, "Weapon modifier",
                    attackDamage, AttributeModifier.Operation.ADDITION)));
            map.put(Attributes.f_22283_, List.of(new AttributeModifier(f_41375_, "Weapon modifier",
                    attackSpeed, AttributeModifier.Operation.ADDITION)));
        }
        return map;
    }
}
