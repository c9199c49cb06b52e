// Part of the game stand-in (stubs/): an NBT map from names to tags.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    private final Map<String, Tag> tags;

    public CompoundTag() {
        // A LinkedHashMap keeps insertion order when writing and printing, while the game's
        // CompoundTag uses a HashMap with no set order.
        this(new LinkedHashMap<>());
    }

    protected CompoundTag(Map<String, Tag> tags) {
        this.tags = tags;
    }

    @Override
    public byte m_7060_() {
        return 10;
    }

    @Nullable
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void m_128344_(String key, byte v) {
        tags.put(key, ByteTag.m_128266_(v));
    }

    public void m_128376_(String key, short v) {
        tags.put(key, ShortTag.m_129258_(v));
    }

    public void m_128405_(String key, int v) {
        tags.put(key, IntTag.m_128679_(v));
    }

    public void m_128356_(String key, long v) {
        tags.put(key, LongTag.m_128882_(v));
    }

    public void m_128350_(String key, float v) {
        tags.put(key, FloatTag.m_128566_(v));
    }

    public void m_128347_(String key, double v) {
        tags.put(key, DoubleTag.m_128500_(v));
    }

    public void m_128359_(String key, String v) {
        tags.put(key, StringTag.m_129297_(v));
    }

    public void m_128379_(String key, boolean v) {
        tags.put(key, ByteTag.m_128273_(v));
    }

    public void m_128362_(String key, UUID id) {
        tags.put(key, NbtUtils.m_129226_(id));
    }

    public void m_128382_(String key, byte[] v) {
        tags.put(key, new ByteArrayTag(v));
    }

    public void m_128385_(String key, int[] v) {
        tags.put(key, new IntArrayTag(v));
    }

    public void m_128408_(String key, List<Integer> v) {
        tags.put(key, new IntArrayTag(v));
    }

    public void m_128388_(String key, long[] v) {
        tags.put(key, new LongArrayTag(v));
    }

    public void m_128428_(String key, List<Long> v) {
        tags.put(key, new LongArrayTag(v));
    }

    @Nullable
    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    public byte m_128435_(String key) {
        Tag t = tags.get(key);
        return t == null ? 0 : t.m_7060_();
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public boolean m_128425_(String key, int type) {
        int id = m_128435_(key);
        return id == type || (type == Tag.f_178207_ && id >= 1 && id <= 6);
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.m_128648_().length == 4;
    }

    public UUID m_128342_(String key) {
        return NbtUtils.m_129233_(tags.get(key));
    }

    private NumericTag number(String key) {
        return m_128425_(key, Tag.f_178207_) ? (NumericTag) tags.get(key) : IntTag.m_128679_(0);
    }

    public byte m_128445_(String key) {
        return number(key).m_7063_();
    }

    public short m_128448_(String key) {
        return number(key).m_7053_();
    }

    public int m_128451_(String key) {
        return number(key).m_7047_();
    }

    public long m_128454_(String key) {
        return number(key).m_7046_();
    }

    public float m_128457_(String key) {
        return number(key).m_7057_();
    }

    public double m_128459_(String key) {
        return number(key).m_7061_();
    }

    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    public String m_128461_(String key) {
        return m_128425_(key, 8) ? tags.get(key).m_7916_() : "";
    }

    public byte[] m_128463_(String key) {
        return m_128425_(key, 7) ? ((ByteArrayTag) tags.get(key)).m_128227_() : new byte[0];
    }

    public int[] m_128465_(String key) {
        return m_128425_(key, 11) ? ((IntArrayTag) tags.get(key)).m_128648_() : new int[0];
    }

    public long[] m_128467_(String key) {
        return m_128425_(key, 12) ? ((LongArrayTag) tags.get(key)).m_128851_() : new long[0];
    }

    public CompoundTag m_128469_(String key) {
        return m_128425_(key, 10) ? (CompoundTag) tags.get(key) : new CompoundTag();
    }

    public ListTag m_128437_(String key, int type) {
        if (m_128435_(key) == 9) {
            ListTag list = (ListTag) tags.get(key);
            if (list.isEmpty() || list.m_7264_() == type) {
                return list;
            }
        }
        return new ListTag();
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    public Set<String> m_128431_() {
        return tags.keySet();
    }

    public int m_128440_() {
        return tags.size();
    }

    public boolean m_128456_() {
        return tags.isEmpty();
    }

    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            Tag mine = tags.get(e.getKey());
            if (e.getValue() instanceof CompoundTag c && mine instanceof CompoundTag into) {
                into.m_128391_(c);
            } else {
                tags.put(e.getKey(), e.getValue().m_6426_());
            }
        }
        return this;
    }

    @Override
    public CompoundTag m_6426_() {
        Map<String, Tag> copy = new LinkedHashMap<>();
        tags.forEach((k, v) -> copy.put(k, v.m_6426_()));
        return new CompoundTag(copy);
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            if (e.getValue().m_7060_() != 0) {
                out.writeUTF(e.getKey());
                e.getValue().m_6434_(out);
            }
        }
        out.writeByte(0);
    }

    @Override
    public String m_7916_() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (b.length() > 1) {
                b.append(',');
            }
            String k = e.getKey();
            b.append(SIMPLE_KEY.matcher(k).matches() ? k : StringTag.m_129303_(k)).append(':').append(e.getValue());
        }
        return b.append('}').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return m_7916_();
    }
}
