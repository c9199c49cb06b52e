// Part of the game stand-in (stubs/): the record held by a jukebox.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Clearable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only holds and saves the record; unlike the game it never ticks, so nothing tracks whether it is
 * playing.
 */
public class JukeboxBlockEntity extends BlockEntity implements Clearable {
    private ItemStack record = ItemStack.f_41583_;

    public JukeboxBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58921_, pos, state);
    }

    public ItemStack m_59524_() {
        return record;
    }

    public void m_59517_(ItemStack record) {
        this.record = record;
        m_6596_();
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        record = tag.m_128441_("RecordItem") ? ItemStack.m_41712_(tag.m_128469_("RecordItem")) : ItemStack.f_41583_;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (!record.m_41619_()) tag.m_128365_("RecordItem", record.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_6211_() {
        record = ItemStack.f_41583_;
    }
}
