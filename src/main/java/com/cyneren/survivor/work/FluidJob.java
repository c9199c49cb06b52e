package com.cyneren.survivor.work;

import com.cyneren.survivor.Order;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.Vec3;

// Fetches a bucket of lava or water for the camp's generator and pool.
public class FluidJob extends Job {

    private TagKey<Fluid> want;
    private BlockPos source;

    public FluidJob(SurvivorEntity s) { super(s); }

    private int n(net.minecraft.world.item.Item i) { return count(st -> st.m_150930_(i)); }

    // only the pool and generator orders send the survivor for fluids
    @Override
    public boolean canStartOrdered(Order order) {
        return (order == Order.BUILD_POOL || order == Order.BUILD_GENERATOR)
                && canStart();
    }

    @Override
    public boolean canStart() {
        // An empty bucket is required for any fluid, and fetching only happens for a camp.
        if (s.camp() == null || n(Items.f_42446_) == 0) return false;
        boolean tools = count(st -> st.m_41720_() instanceof PickaxeItem) > 0;
        // a water source close to camp makes a pool unnecessary
        boolean poolWater = SurvivorCamp.nearestBlock(s.f_19853_, s.camp(), 10, 3,
                b -> b.m_60819_().m_205070_(FluidTags.f_13131_)
                        && b.m_60819_().m_76170_()) != null;
        // Lava comes before water for the generator, and only when a pickaxe is carried; the pool
        // wants water only if none lies within 10 blocks of camp, and it stops at two water
        // buckets.
        if (!s.builtGenerator && tools && n(Items.f_42448_) == 0)
            want = FluidTags.f_13132_; // generator supply: lava first
        else if (!s.builtGenerator && tools && n(Items.f_42447_) == 0)
            want = FluidTags.f_13131_;
        else if (!s.builtPool && !poolWater && n(Items.f_42447_) < 2)
            want = FluidTags.f_13131_; // water for the pool
        else return false;
        // Copy into a local so the lambda captures a fixed value and not the field.
        TagKey<Fluid> w = want;
        source = SurvivorCamp.nearestBlock(s.f_19853_, s.camp(), 28, 10,
                b -> b.m_60819_().m_205070_(w) && b.m_60819_().m_76170_());
        return source != null;
    }

    @Override
    public Status tick() {
        // Fails as soon as the source tile is no longer a source, for example when another
        // survivor scooped it first.
        if (!s.f_19853_.m_6425_(source).m_76170_()) return Status.FAILED; // drained
        // within reach of the source, scooping works without finishing the walk
        boolean close = s.m_146892_().m_82554_(Vec3.m_82512_(source)) <= 3.5;
        if (!walkTo(source, 2.6) && !close)
            return ticks > 900 ? Status.FAILED : Status.RUNNING;
        if (close) nearEnough();
        s.m_21573_().m_26573_();
        // face the source so the scoop hits it
        look(source);
        // One scoop attempt every 10 ticks; the next line settles the job either way.
        if (ticks % 10 != 0) return Status.RUNNING;
        int bucket = findSlot(st -> st.m_150930_(Items.f_42446_));
        if (bucket < 0) return Status.FAILED;
        holdSlot(bucket);
        s.m_6674_(InteractionHand.MAIN_HAND);
        SurvivorHands.scoop(s, source);
        holdSlot(bucket);
        // Success means at least one bucket of the wanted fluid is held, so a bucket of that kind
        // carried from before also counts as done.
        return (want == FluidTags.f_13132_ ? n(Items.f_42448_) > 0 : n(Items.f_42447_) > 0)
                ? Status.DONE : Status.FAILED;
    }
}
