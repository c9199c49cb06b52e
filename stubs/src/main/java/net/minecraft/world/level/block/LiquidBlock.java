// Part of the game stand-in (stubs/): water or lava as a block; passes through, can be scooped from a source.
package net.minecraft.world.level.block;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LiquidBlock extends Block implements BucketPickup {
    protected final FlowingFluid f_54689_;

    public LiquidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(properties);
        this.f_54689_ = fluid;
    }

    public FlowingFluid getFluid() {
        return f_54689_;
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // With no level property every liquid block here is a source, so a bucket always scoops
        // it; the game keeps a level and picks up only level 0.
        return f_54689_.m_76068_(false);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public ItemStack m_142598_(LevelAccessor level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);
        return new ItemStack(f_54689_.m_6212_(Fluids.f_76193_) ? Items.f_42447_ : Items.f_42448_);
    }

    @Override
    public Optional<SoundEvent> m_142298_() {
        return Optional.empty();
    }
}
