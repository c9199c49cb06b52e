// Part of the game stand-in (stubs/): wings worn in the chest slot, usable until nearly broken.
package net.minecraft.world.item;

/**
 * Using it equips nothing here; the game moves it to the chest.
 */
public class ElytraItem extends Item implements Wearable {
    public ElytraItem(Properties properties) {
        super(properties);
    }

    public static boolean m_41140_(ItemStack stack) {
        return stack.m_41773_() < stack.m_41776_() - 1;
    }

    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repairCandidate) {
        return repairCandidate.m_150930_(Items.f_42714_);
    }
}
