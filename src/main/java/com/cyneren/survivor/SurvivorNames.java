/*
 * Builds a random display name for a survivor by picking one of the fixed given names, sometimes
 * followed by a quoted nickname from a second list. It keeps no state and cannot be instantiated,
 * so the caller's RandomSource drives every pick.
 */
package com.cyneren.survivor;

import net.minecraft.util.RandomSource;

public final class SurvivorNames {
    private static final String[] NAMES = {
            "Ash", "Rowan", "Kit", "Morgan", "Jules", "Sasha", "Quinn", "Remy", "Sky", "Avery",
            "Drew", "Emery", "Finley", "Harper", "Indigo", "Jordan", "Kai", "Lane", "Marlow", "Nova",
            "Oakley", "Parker", "Reese", "Sage", "Tate", "Wren", "Yuki", "Zion", "Bex", "Cass",
            "Dex", "Ellis", "Frankie", "Gale", "Hollis", "Ira", "Jem", "Lark", "Milo", "Nico",
            "Onyx", "Pip", "Rue", "Shay", "Toby", "Vale", "Wynn", "Ari", "Bo", "Cy",
            "Dani", "Eli", "Fen", "Gray", "Hale", "Jo", "Kip", "Lex", "Max", "Ren"
    };
    private static final String[] TAGS = {
            "Patch", "Static", "Rust", "Ember", "Crow", "Tinker", "Flint", "Spark",
            "Ghost", "Ledger", "Moth", "Tally", "Burner", "Copper", "Scout", "Shovel"
    };

    public static String random(RandomSource rng) {
        String name = NAMES[rng.m_188503_(NAMES.length)];
        // The nickname roll comes after the name pick and succeeds on a zero out of four, so about
        // a quarter of names gain a tag such as Wren "Moth". Tagged names take three draws from
        // the source and plain names take two.
        return rng.m_188503_(4) == 0 ? name + " \"" + TAGS[rng.m_188503_(TAGS.length)] + "\"" : name;
    }

    private SurvivorNames() {
    }
}
