// Part of the game stand-in (stubs/): one villager trade: costs, result, uses and price shifts.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private int specialPriceDiff;
    /**
     * Nothing in this stub changes demand after it starts at zero, so m_45358_ moves only by the
     * special price difference. The game raises and lowers demand as the trade is used and
     * restocked.
     */
    private int demand;
    private final float priceMultiplier;
    private final int xp;

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(costA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(costA, costB, result, 0, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp,
                         float priceMultiplier) {
        this.baseCostA = costA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemStack m_45352_() {
        return baseCostA;
    }

    // Demand and special prices move the first cost, within one stack.
    public ItemStack m_45358_() {
        int count = baseCostA.m_41613_();
        ItemStack cost = baseCostA.m_41777_();
        int extra = Math.max(0, (int) Math.floor(count * demand * priceMultiplier));
        cost.m_41764_(Math.max(1, Math.min(count + extra + specialPriceDiff, baseCostA.m_41741_())));
        return cost;
    }

    public ItemStack m_45364_() {
        return costB;
    }

    public ItemStack m_45368_() {
        return result;
    }

    public ItemStack m_45370_() {
        return result.m_41777_();
    }

    public int m_45371_() {
        return uses;
    }

    public int m_45373_() {
        return maxUses;
    }

    public void m_45374_() {
        uses++;
    }

    public int m_45375_() {
        return demand;
    }

    public void m_45353_(int add) {
        specialPriceDiff += add;
    }

    public int m_45379_() {
        return xp;
    }

    public boolean m_45380_() {
        return uses >= maxUses;
    }

    public boolean m_45355_(ItemStack payA, ItemStack payB) {
        return satisfies(payA, m_45358_()) && payA.m_41613_() >= m_45358_().m_41613_()
                && satisfies(payB, costB) && payB.m_41613_() >= costB.m_41613_();
    }

    private static boolean satisfies(ItemStack offered, ItemStack cost) {
        if (cost.m_41619_() && offered.m_41619_()) return true;
        return offered.m_150930_(cost.m_41720_()) && (!cost.m_41782_() || ItemStack.m_41746_(offered, cost));
    }

    public boolean m_45361_(ItemStack payA, ItemStack payB) {
        if (!m_45355_(payA, payB)) return false;
        payA.m_41774_(m_45358_().m_41613_());
        if (!costB.m_41619_()) payB.m_41774_(costB.m_41613_());
        return true;
    }
}
