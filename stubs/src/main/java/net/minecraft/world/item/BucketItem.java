// Part of the game stand-in (stubs/): a bucket, empty or holding a fluid it can pour.
package net.minecraft.world.item;

import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;

public class BucketItem extends Item implements DispensibleContainerItem {
    private final Supplier<? extends Fluid> fluidSupplier;

    public BucketItem(Fluid content, Properties properties) {
        this(() -> content, properties);
    }

    public BucketItem(Supplier<? extends Fluid> supplier, Properties properties) {
        super(properties);
        this.fluidSupplier = supplier;
    }

    public Fluid getFluid() {
        return fluidSupplier.get();
    }

    public static ItemStack m_40699_(ItemStack stack, Player player) {
        return player.m_150110_().f_35937_ ? stack : new ItemStack(Items.f_42446_);
    }

    // Sets the fluid's source block where there is air or a block the fluid may replace.
    @Override
    public boolean m_142073_(@Nullable Player player, Level level, BlockPos pos, @Nullable BlockHitResult hit) {
        Fluid content = getFluid();
        if (content == Fluids.f_76191_) return false;
        BlockState state = level.m_8055_(pos);
        // Unlike the game, this never waterlogs a block, never evaporates water in ultrawarm
        // dimensions, plays no sound and does not break a replaced block first.
        if (!state.m_60795_() && !state.m_60767_().m_76336_()) return false;
        BlockState placed;
        if (content.m_6212_(Fluids.f_76193_)) placed = Blocks.f_49990_.m_49966_();
        else if (content.m_6212_(Fluids.f_76195_)) placed = Blocks.f_49991_.m_49966_();
        else return false;
        return level.m_7731_(pos, placed, 11);
    }
}
