// Part of the game stand-in (stubs/): reads and writes NBT in the game's binary format.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    public static CompoundTag m_128937_(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file))))) {
            return m_128928_(in);
        }
    }

    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))))) {
            m_128941_(tag, out);
        }
    }

    public static CompoundTag m_128928_(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != 10) {
            throw new IOException("Root tag must be a named compound tag");
        }
        in.readUTF();
        return (CompoundTag) readPayload(in, type, 0);
    }

    public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        tag.m_6434_(out);
    }

    static Tag readPayload(DataInput in, byte type, int depth) throws IOException {
        // Input nested too deeply throws IOException here, where the game throws a
        // RuntimeException.
        if (depth > 512) {
            throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        }
        switch (type) {
            case 0:
                return EndTag.f_128534_;
            case 1:
                return ByteTag.m_128266_(in.readByte());
            case 2:
                return ShortTag.m_129258_(in.readShort());
            case 3:
                return IntTag.m_128679_(in.readInt());
            case 4:
                return LongTag.m_128882_(in.readLong());
            case 5:
                return FloatTag.m_128566_(in.readFloat());
            case 6:
                return DoubleTag.m_128500_(in.readDouble());
            case 7: {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                return new ByteArrayTag(a);
            }
            case 8:
                return StringTag.m_129297_(in.readUTF());
            case 9: {
                // An element type of 0 with a nonzero count gives a list of end tags here; the
                // game rejects it with a "Missing type on ListTag" error.
                byte elem = in.readByte();
                int n = in.readInt();
                List<Tag> items = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    items.add(readPayload(in, elem, depth + 1));
                }
                return new ListTag(items, n == 0 ? (byte) 0 : elem);
            }
            case 10: {
                Map<String, Tag> map = new LinkedHashMap<>();
                byte t;
                while ((t = in.readByte()) != 0) {
                    String key = in.readUTF();
                    map.put(key, readPayload(in, t, depth + 1));
                }
                return new CompoundTag(map);
            }
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readInt();
                }
                return new IntArrayTag(a);
            }
            case 12: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readLong();
                }
                return new LongArrayTag(a);
            }
            default:
                throw new IOException("Invalid tag id: " + type);
        }
    }
}
