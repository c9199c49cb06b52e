// Part of the game stand-in (stubs/): a axe, digging what is mineable with one.
package net.minecraft.world.item;

/**
 * Unlike the game's axe, this one strips no logs.
 */
public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super((float) attackDamage, attackSpeed, tier, blockTag("mineable/axe"), properties);
    }
}
