package com.cyneren.item;

import com.cyneren.device.PurifierGrenadeEntity;

/**
 * Hand grenade that throws a PurifierGrenadeEntity, which purifies where it lands; thrown like the
 * other gear, one used up unless the player is in creative mode.
 */
public class PurifierGrenadeItem extends ThrowableGearItem {
    public PurifierGrenadeItem(Properties props) {
        // Same throw speed and one second cooldown as the static grenade.
        super(props, PurifierGrenadeEntity::new, 1.2f, 20);
    }
}
