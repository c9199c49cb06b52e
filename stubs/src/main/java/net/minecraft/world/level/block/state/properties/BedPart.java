// Part of the game stand-in (stubs/): the two halves of a bed.
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum BedPart implements StringRepresentable {
    HEAD,
    FOOT;

    @Override
    public String m_7912_() {
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return m_7912_();
    }
}
