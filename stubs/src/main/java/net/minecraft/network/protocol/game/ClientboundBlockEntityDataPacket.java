// Part of the game stand-in (stubs/): a block entity's update tag sent to the client.
package net.minecraft.network.protocol.game;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final BlockEntityType<?> type;
    @Nullable
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntityType<?> type, CompoundTag tag) {
        this.pos = pos;
        this.type = type;
        this.tag = tag.m_128456_() ? null : tag;
    }

    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity be) {
        return new ClientboundBlockEntityDataPacket(be.m_58899_(), be.m_58903_(), be.m_5995_());
    }

    public BlockPos m_131708_() {
        return pos;
    }

    public BlockEntityType<?> m_195641_() {
        return type;
    }

    @Nullable
    public CompoundTag m_131711_() {
        return tag;
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        // Writes only the position and the tag, unlike the game, which also writes the block
        // entity type's registry id between them, so these bytes differ from the game's.
        buf.m_130064_(pos);
        buf.m_130079_(tag);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_7545_(this);
    }
}
