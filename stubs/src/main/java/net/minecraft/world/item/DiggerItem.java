// Part of the game stand-in (stubs/): a tool that digs the blocks of one mineable tag.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends TieredItem {
    private static final TagKey<Block> NEEDS_DIAMOND = blockTag("needs_diamond_tool");
    private static final TagKey<Block> NEEDS_IRON = blockTag("needs_iron_tool");
    private static final TagKey<Block> NEEDS_STONE = blockTag("needs_stone_tool");

    private final TagKey<Block> blocks;
    protected final float f_40980_;
    private final float attackDamageBaseline;
    private final float attackSpeed;

    public DiggerItem(float attackDamage, float attackSpeed, Tier tier, TagKey<Block> blocks, Properties properties) {
        super(tier, properties);
        this.blocks = blocks;
        this.f_40980_ = tier.m_6624_();
        this.attackDamageBaseline = attackDamage + tier.m_6631_();
        this.attackSpeed = attackSpeed;
    }

    static TagKey<Block> blockTag(String name) {
        return TagKey.m_203882_(Registry.f_122901_, new ResourceLocation("minecraft", name));
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        return state.m_204336_(blocks) ? f_40980_ : 1.0F;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(2, attacker, e -> e.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        if (!level.f_46443_ && state.m_60800_(level, pos) != 0.0F) {
            stack.m_41622_(1, miner, e -> e.m_21166_(EquipmentSlot.MAINHAND));
        }
        return true;
    }

    @Override
    public Map<Attribute, Collection<AttributeModifier>> m_7167_(EquipmentSlot slot) {
        // A fresh mutable map is built on every call here; the game builds its main-hand modifier
        // multimap once, in the constructor, and returns that immutable one.
        Map<Attribute, Collection<AttributeModifier>> map = modifiers();
        if (slot == EquipmentSlot.MAINHAND) {
            map.put(Attributes.f_22281_, List.of(new AttributeModifier(f_41374_, "Tool modifier",
                    attackDamageBaseline, AttributeModifier.Operation.ADDITION)));
            map.put(Attributes.f_22283_, List.of(new AttributeModifier(f_41375_, "Tool modifier",
                    attackSpeed, AttributeModifier.Operation.ADDITION)));
        }
        return map;
    }

    public float m_40998_() {
        return attackDamageBaseline;
    }

    // The tier's level must reach the level the block's needs_*_tool tag asks for.
    @Override
    public boolean m_8096_(BlockState state) {
        int level = m_43314_().m_6604_();
        if (level < 3 && state.m_204336_(NEEDS_DIAMOND)) return false;
        if (level < 2 && state.m_204336_(NEEDS_IRON)) return false;
        if (level < 1 && state.m_204336_(NEEDS_STONE)) return false;
        return state.m_204336_(blocks);
    }
}
