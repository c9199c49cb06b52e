// Part of the game stand-in (stubs/): how a new world is generated: its seed and extras.
package net.minecraft.world.level.levelgen;

public final class WorldGenSettings {
    private final long seed;
    private final boolean generateStructures;
    private final boolean generateBonusChest;

    public WorldGenSettings(long seed, boolean generateStructures, boolean generateBonusChest) {
        this.seed = seed;
        this.generateStructures = generateStructures;
        this.generateBonusChest = generateBonusChest;
    }

    public long m_64619_() {
        return seed;
    }

    public boolean m_64657_() {
        return generateStructures;
    }

    public boolean m_64660_() {
        return generateBonusChest;
    }
}
