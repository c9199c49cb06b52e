// Part of the game stand-in (stubs/): the memories of a brain-driven mob.
package net.minecraft.world.entity.ai;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public class Brain<E extends LivingEntity> {
    // A registered memory maps to an empty Optional until it holds a value.
    private final Map<MemoryModuleType<?>, Optional<?>> memories = new HashMap<>();

    public Brain(Collection<? extends MemoryModuleType<?>> memoryTypes) {
        for (MemoryModuleType<?> type : memoryTypes) memories.put(type, Optional.empty());
    }

    public boolean m_21874_(MemoryModuleType<?> type) {
        return m_21876_(type, MemoryStatus.VALUE_PRESENT);
    }

    public <U> void m_21936_(MemoryModuleType<U> type) {
        m_21886_(type, Optional.empty());
    }

    public <U> void m_21879_(MemoryModuleType<U> type, @Nullable U value) {
        m_21886_(type, Optional.ofNullable(value));
    }

    public <U> void m_21886_(MemoryModuleType<U> type, Optional<? extends U> value) {
        // Unlike Minecraft, which erases a memory set to an empty collection and can give values
        // an expiry, this stub stores any value as is with no expiry.
        if (memories.containsKey(type)) memories.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) {
        Optional<?> value = memories.get(type);
        if (value == null) throw new IllegalStateException("Unregistered memory fetched: " + type);
        return (Optional<U>) value;
    }

    public boolean m_21876_(MemoryModuleType<?> type, MemoryStatus status) {
        Optional<?> value = memories.get(type);
        if (value == null) return false;
        return status == MemoryStatus.REGISTERED
                || status == MemoryStatus.VALUE_PRESENT && value.isPresent()
                || status == MemoryStatus.VALUE_ABSENT && value.isEmpty();
    }
}
