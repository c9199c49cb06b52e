// Part of the game stand-in (stubs/): the serializers of synced entity values.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

/**
 * None of these serializers gets a numeric id here, unlike the game, which registers each one so
 * packets can name it by number and so ids can be looked up both ways.
 */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> f_135027_ = simple((b, v) -> b.writeByte(v), FriendlyByteBuf::readByte);
    public static final EntityDataSerializer<Integer> f_135028_ = simple(FriendlyByteBuf::m_130130_, FriendlyByteBuf::m_130242_);
    public static final EntityDataSerializer<Float> f_135029_ = simple(FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
    public static final EntityDataSerializer<String> f_135030_ = simple(FriendlyByteBuf::m_130070_, FriendlyByteBuf::m_130277_);
    public static final EntityDataSerializer<Component> f_135031_ = simple(FriendlyByteBuf::m_130083_, FriendlyByteBuf::m_130238_);
    public static final EntityDataSerializer<Optional<Component>> f_135032_ = optional(FriendlyByteBuf::m_130083_, FriendlyByteBuf::m_130238_);
    public static final EntityDataSerializer<Boolean> f_135035_ = simple(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    public static final EntityDataSerializer<BlockPos> f_135038_ = simple(FriendlyByteBuf::m_130064_, FriendlyByteBuf::m_130135_);
    public static final EntityDataSerializer<Optional<BlockPos>> f_135039_ = optional(FriendlyByteBuf::m_130064_, FriendlyByteBuf::m_130135_);
    public static final EntityDataSerializer<Direction> f_135040_ = simple(FriendlyByteBuf::m_130068_, b -> b.m_130066_(Direction.class));
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = optional(FriendlyByteBuf::m_130077_, FriendlyByteBuf::m_130259_);
    public static final EntityDataSerializer<CompoundTag> f_135042_ = new EntityDataSerializer<>() {
        @Override
        public void m_6856_(FriendlyByteBuf buf, CompoundTag value) {
            buf.m_130079_(value);
        }

        @Override
        public CompoundTag m_6709_(FriendlyByteBuf buf) {
            CompoundTag tag = buf.m_130260_();
            // An absent tag is read as a new empty tag here, unlike the game's serializer, which
            // returns the null that was read.
            return tag == null ? new CompoundTag() : tag;
        }

        @Override
        public CompoundTag m_7020_(CompoundTag value) {
            return value.m_6426_();
        }
    };

    private EntityDataSerializers() {
    }

    private static <T> EntityDataSerializer<T> simple(BiConsumer<FriendlyByteBuf, T> write, Function<FriendlyByteBuf, T> read) {
        return new EntityDataSerializer<>() {
            @Override
            public void m_6856_(FriendlyByteBuf buf, T value) {
                write.accept(buf, value);
            }

            @Override
            public T m_6709_(FriendlyByteBuf buf) {
                return read.apply(buf);
            }

            @Override
            public T m_7020_(T value) {
                return value;
            }
        };
    }

    private static <T> EntityDataSerializer<Optional<T>> optional(BiConsumer<FriendlyByteBuf, T> write, Function<FriendlyByteBuf, T> read) {
        return simple((buf, value) -> {
            buf.writeBoolean(value.isPresent());
            value.ifPresent(v -> write.accept(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(read.apply(buf)) : Optional.empty());
    }
}
