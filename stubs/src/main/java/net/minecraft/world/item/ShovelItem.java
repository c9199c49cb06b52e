// Part of the game stand-in (stubs/): a shovel, digging what is mineable with one.
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super((float) attackDamage, attackSpeed, tier, blockTag("mineable/shovel"), properties);
    }
}
