// Part of the game stand-in (stubs/): a baked block or item model: its quads per side.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.IForgeBakedModel;

import javax.annotation.Nullable;
import java.util.List;

public interface BakedModel extends IForgeBakedModel {
    List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction side, RandomSource random);
}
