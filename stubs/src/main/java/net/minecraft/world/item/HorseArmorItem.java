// Part of the game stand-in (stubs/): armour for a horse, with its protection.
package net.minecraft.world.item;

public class HorseArmorItem extends Item {
    private final int protection;

    /**
     * identifier is ignored; the game builds the armour texture from it.
     */
    public HorseArmorItem(int protection, String identifier, Properties properties) {
        super(properties);
        this.protection = protection;
    }

    public int m_41368_() {
        return protection;
    }
}
