// Part of the game stand-in (stubs/): all attribute instances of one entity.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class AttributeMap {
    // Saved attributes are matched back by name among the vanilla ones.
    private static final Attribute[] KNOWN = {Attributes.f_22276_, Attributes.f_22277_, Attributes.f_22278_,
            Attributes.f_22279_, Attributes.f_22280_, Attributes.f_22281_, Attributes.f_22282_, Attributes.f_22283_,
            Attributes.f_22284_, Attributes.f_22285_, Attributes.f_22286_, Attributes.f_22287_, Attributes.f_22288_};
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Set<AttributeInstance> dirtyAttributes = new HashSet<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    private void onAttributeModified(AttributeInstance instance) {
        if (instance.m_22099_().m_22086_()) dirtyAttributes.add(instance);
    }

    public Set<AttributeInstance> m_22145_() {
        return dirtyAttributes;
    }

    /**
     * Returns every instance here, unlike the game, which returns only those whose attribute is
     * client-syncable.
     */
    public Collection<AttributeInstance> m_22170_() {
        return attributes.values();
    }

    @Nullable
    public AttributeInstance m_22146_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, a -> supplier.m_22250_(this::onAttributeModified, a));
    }

    public boolean m_22171_(Attribute attribute) {
        return attributes.get(attribute) != null || supplier.m_22246_(attribute);
    }

    public boolean m_22173_(Attribute attribute, UUID id) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.m_22111_(id) != null : false;
    }

    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.m_22135_() : supplier.m_22245_(attribute);
    }

    public double m_22185_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.m_22115_() : supplier.m_22253_(attribute);
    }

    public void m_22159_(AttributeMap other) {
        for (AttributeInstance from : other.attributes.values()) {
            AttributeInstance to = m_22146_(from.m_22099_());
            if (to != null) to.m_22102_(from);
        }
    }

    public ListTag m_22180_() {
        ListTag list = new ListTag();
        for (AttributeInstance instance : attributes.values()) list.add(instance.m_22136_());
        return list;
    }

    public void m_22168_(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            String name = tag.m_128461_("Name");
            // Only the thirteen attributes in KNOWN can be restored here, matched by description
            // id, whereas the game looks each saved name up in its attribute registry.
            for (Attribute attribute : KNOWN) {
                if (attribute.m_22087_().equals(name)) {
                    AttributeInstance instance = m_22146_(attribute);
                    if (instance != null) instance.m_22113_(tag);
                }
            }
        }
    }
}
