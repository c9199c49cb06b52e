package com.cyneren.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;

/**
 * Boots of the thruster material; wearing them enables the air jump and shortens falls
 * (GearEvents, ThrusterJumpPacket).
 */
public class ThrusterBootsItem extends ArmorItem {
    public ThrusterBootsItem(Properties props) {
        // Made for the feet slot only, so they are worn as boots and in no other slot.
        super(NeoMaterials.THRUSTER, EquipmentSlot.FEET, props);
    }
}
