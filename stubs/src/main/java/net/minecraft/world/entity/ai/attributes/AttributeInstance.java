// Part of the game stand-in (stubs/): one attribute's base value and modifiers on one entity.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<AttributeModifier.Operation, Set<AttributeModifier>> byOperation =
            new EnumMap<>(AttributeModifier.Operation.class);
    private final Map<UUID, AttributeModifier> byId = new HashMap<>();
    private final Set<AttributeModifier> permanent = new HashSet<>();
    private final Consumer<AttributeInstance> onDirty;
    private double baseValue;
    private boolean dirty = true;
    private double cachedValue;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.m_22082_();
    }

    public Attribute m_22099_() { return attribute; }

    public double m_22115_() { return baseValue; }

    public void m_22100_(double value) {
        if (value == baseValue) return;
        baseValue = value;
        setDirty();
    }

    public Set<AttributeModifier> m_22116_(AttributeModifier.Operation op) {
        return byOperation.computeIfAbsent(op, o -> new LinkedHashSet<>());
    }

    public Set<AttributeModifier> m_22122_() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(byId.values()));
    }

    @Nullable
    public AttributeModifier m_22111_(UUID id) {
        return byId.get(id);
    }

    public boolean m_22109_(AttributeModifier modifier) {
        return byId.get(modifier.m_22209_()) != null;
    }

    private void addModifier(AttributeModifier modifier) {
        if (byId.putIfAbsent(modifier.m_22209_(), modifier) != null)
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        m_22116_(modifier.m_22217_()).add(modifier);
        setDirty();
    }

    public void m_22118_(AttributeModifier modifier) {
        addModifier(modifier);
    }

    public void m_22125_(AttributeModifier modifier) {
        addModifier(modifier);
        permanent.add(modifier);
    }

    public void m_22130_(AttributeModifier modifier) {
        m_22116_(modifier.m_22217_()).remove(modifier);
        byId.remove(modifier.m_22209_());
        permanent.remove(modifier);
        setDirty();
    }

    public void m_22120_(UUID id) {
        AttributeModifier modifier = m_22111_(id);
        if (modifier != null) m_22130_(modifier);
    }

    public boolean m_22127_(UUID id) {
        AttributeModifier modifier = m_22111_(id);
        if (modifier != null && permanent.contains(modifier)) {
            m_22130_(modifier);
            return true;
        }
        return false;
    }

    public void m_22132_() {
        for (AttributeModifier modifier : new ArrayList<>(byId.values())) m_22130_(modifier);
    }

    public double m_22135_() {
        if (dirty) {
            cachedValue = calculateValue();
            dirty = false;
        }
        return cachedValue;
    }

    private double calculateValue() {
        double base = baseValue;
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.ADDITION)) base += m.m_22218_();
        double value = base;
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_BASE)) value += base * m.m_22218_();
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_TOTAL)) value *= 1.0D + m.m_22218_();
        return attribute.m_6740_(value);
    }

    protected void setDirty() {
        dirty = true;
        onDirty.accept(this);
    }

    public void m_22102_(AttributeInstance other) {
        baseValue = other.baseValue;
        byId.clear();
        permanent.clear();
        byOperation.clear();
        // Each copied modifier goes through addModifier, so onDirty runs once per modifier plus
        // once more, while Minecraft's copy calls it a single time.
        for (AttributeModifier m : other.byId.values()) addModifier(m);
        permanent.addAll(other.permanent);
        setDirty();
    }

    public CompoundTag m_22136_() {
        CompoundTag tag = new CompoundTag();
        // The name saved here is the attribute's description id, whereas Minecraft writes the
        // attribute's registry id under Name.
        tag.m_128359_("Name", attribute.m_22087_());
        tag.m_128347_("Base", baseValue);
        if (!permanent.isEmpty()) {
            ListTag list = new ListTag();
            for (AttributeModifier m : permanent) list.add(m.m_22219_());
            tag.m_128365_("Modifiers", list);
        }
        return tag;
    }

    public void m_22113_(CompoundTag tag) {
        baseValue = tag.m_128459_("Base");
        if (tag.m_128441_("Modifiers")) {
            ListTag list = tag.m_128437_("Modifiers", 10);
            for (int i = 0; i < list.size(); i++) {
                AttributeModifier m = AttributeModifier.m_22212_(list.m_128728_(i));
                // A saved modifier whose id is already applied is skipped here, keeping the
                // existing one, while Minecraft puts the loaded one in its id map.
                if (m != null && !byId.containsKey(m.m_22209_())) m_22125_(m);
            }
        }
        setDirty();
    }
}
