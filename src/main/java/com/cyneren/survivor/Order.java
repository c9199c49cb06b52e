package com.cyneren.survivor;

/**
 * A job you can give a companion. NONE means no order.
 */
public enum Order {
    NONE,
    GUARD,
    WOOD,
    STONE,
    ORE,
    FARM,
    HUNT,
    BUILD_HUT,
    BUILD_POOL,
    BUILD_GENERATOR,
    BUILD_WALL,
    BUILD_TOWER,
    BUILD_STOREHOUSE,
    BUILD_PEN,
    BUILD_COOP,
    BUILD_KENNEL,
    BUILD_STABLE,
    BUILD_BRIDGE;

    /**
     * Builds the translation key, e.g. BUILD_HUT gives order.cyneren.build_hut.
     */
    public String key() { return "order.cyneren." + name().toLowerCase(); }

    /** Every order except NONE and GUARD is a work order. */
    public boolean isWork() { return this != NONE && this != GUARD; }

    /**
     * Relies on the BUILD_ prefix, so a new build order must keep it.
     */
    public boolean isBuild() { return name().startsWith("BUILD_"); }
}
