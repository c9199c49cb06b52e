// Part of the game stand-in (stubs/): a block falling under gravity; it sets itself down where it lands.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class FallingBlockEntity extends net.minecraft.world.entity.Entity {
    private BlockState blockState = Blocks.f_49992_.m_49966_();
    public int f_31942_;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    // Replaces the block at pos with a falling copy of it.
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity falling = new FallingBlockEntity(EntityType.f_20450_, level);
        falling.blockState = state;
        falling.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(falling);
        return falling;
    }

    public BlockState m_31980_() {
        return blockState;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_31942_++;
        Vec3 v = m_20184_();
        if (!m_20068_()) v = v.m_82520_(0.0D, -0.04D, 0.0D);
        m_6478_(MoverType.SELF, v);
        m_20256_(m_20184_().m_82490_(0.98D));
        if (f_19853_.f_46443_) return;
        BlockPos pos = m_20183_();
        if (m_20096_()) {
            if (f_19853_.m_8055_(pos).m_60795_()) f_19853_.m_7731_(pos, blockState, 3);
            else m_5552_(new net.minecraft.world.item.ItemStack(blockState.m_60734_()), 0.0F);
            m_146870_();
        } else if (f_31942_ > 600 || pos.m_123342_() < f_19853_.m_141937_()) {
            m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only the fall time is saved here; the game also saves the block state and the drop and
        // damage settings, so a reloaded entity in this stub keeps its default block.
        tag.m_128405_("Time", f_31942_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        f_31942_ = tag.m_128451_("Time");
    }
}
