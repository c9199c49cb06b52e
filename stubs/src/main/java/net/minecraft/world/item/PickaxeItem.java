// Part of the game stand-in (stubs/): a pickaxe, digging what is mineable with one.
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super((float) attackDamage, attackSpeed, tier, blockTag("mineable/pickaxe"), properties);
    }
}
