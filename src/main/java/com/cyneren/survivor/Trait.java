/*
 * Lists the personality values a survivor can hold. key builds a lower-case translation key for
 * each value, and roll draws a random set of one or two.
 */
package com.cyneren.survivor;

/**
 * Personality - a survivor rolls one or two of these.
 */
public enum Trait {
    BRAVE,
    CAUTIOUS,
    HUNTER,
    MINER,
    FARMER,
    BUILDER,
    ENGINEER,
    MEDIC;

    public String key() { return "trait.cyneren." + name().toLowerCase(); }

    /** 1 trait, sometimes 2 - brave/cautious are mutually exclusive. */
    public static java.util.EnumSet<Trait> roll(net.minecraft.util.RandomSource r) {
        java.util.EnumSet<Trait> out = java.util.EnumSet.noneOf(Trait.class);
        Trait[] all = values();
        out.add(all[r.m_188503_(all.length)]);
        // A second draw happens on 1 in 3 rolls. It may repeat the first trait, leaving one, and a
        // BRAVE/CAUTIOUS pairing is never added.
        if (r.m_188503_(3) == 0) {
            Trait second = all[r.m_188503_(all.length)];
            if (!(out.contains(BRAVE) && second == CAUTIOUS) && !(out.contains(CAUTIOUS) && second == BRAVE))
                out.add(second);
        }
        return out;
    }
}
