// Part of the game stand-in (stubs/): a piece of armour for one slot, of one material.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item implements Wearable {
    // Per slot index: boots, leggings, chestplate, helmet.
    private static final UUID[] ARMOR_MODIFIER_UUID_PER_SLOT = {
            UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"),
            UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
            UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"),
            UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")};
    protected final EquipmentSlot f_40377_;
    private final int defense;
    private final float toughness;
    protected final float f_40378_;
    protected final ArmorMaterial f_40379_;

    public ArmorItem(ArmorMaterial material, EquipmentSlot slot, Properties properties) {
        // Registers no dispenser behaviour for the piece, unlike the game's constructor.
        super(properties.m_41499_(material.m_7366_(slot)));
        this.f_40379_ = material;
        this.f_40377_ = slot;
        this.defense = material.m_7365_(slot);
        this.toughness = material.m_6651_();
        this.f_40378_ = material.m_6649_();
    }

    public EquipmentSlot m_40402_() {
        return f_40377_;
    }

    public ArmorMaterial m_40401_() {
        return f_40379_;
    }

    public int m_40404_() {
        return defense;
    }

    public float m_40405_() {
        return toughness;
    }

    @Override
    public int m_6473_() {
        return f_40379_.m_6646_();
    }

    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repairCandidate) {
        return f_40379_.m_6230_().test(repairCandidate) || super.m_6832_(stack, repairCandidate);
    }

    // Puts the piece on when its slot is empty.
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Unlike the game, putting the piece on awards no item-used statistic here.
        if (player.m_6844_(f_40377_).m_41619_()) {
            player.m_8061_(f_40377_, stack.m_41777_());
            stack.m_41764_(0);
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        return InteractionResultHolder.m_19100_(stack);
    }

    @Override
    public Map<Attribute, Collection<AttributeModifier>> m_7167_(EquipmentSlot slot) {
        Map<Attribute, Collection<AttributeModifier>> map = modifiers();
        if (slot == f_40377_) {
            UUID id = ARMOR_MODIFIER_UUID_PER_SLOT[slot.m_20749_()];
            map.put(Attributes.f_22284_, List.of(new AttributeModifier(id, "Armor modifier", defense,
                    AttributeModifier.Operation.ADDITION)));
            map.put(Attributes.f_22285_, List.of(new AttributeModifier(id, "Armor toughness", toughness,
                    AttributeModifier.Operation.ADDITION)));
            if (f_40378_ > 0) {
                map.put(Attributes.f_22278_, List.of(new AttributeModifier(id, "Armor knockback resistance",
                        f_40378_, AttributeModifier.Operation.ADDITION)));
            }
        }
        return map;
    }
}
