// Part of the game stand-in (stubs/): the settings a new world is created with.
package net.minecraft.world.level;

import net.minecraft.world.Difficulty;

public final class LevelSettings {
    private final String levelName;
    private final GameType gameType;
    private final boolean hardcore;
    private final Difficulty difficulty;
    private final boolean allowCommands;
    private final GameRules gameRules;
    private final DataPackConfig dataPackConfig;

    public LevelSettings(String levelName, GameType gameType, boolean hardcore, Difficulty difficulty,
            boolean allowCommands, GameRules gameRules, DataPackConfig dataPackConfig) {
        this.levelName = levelName;
        this.gameType = gameType;
        this.hardcore = hardcore;
        this.difficulty = difficulty;
        this.allowCommands = allowCommands;
        this.gameRules = gameRules;
        this.dataPackConfig = dataPackConfig;
    }

    public String m_46917_() {
        return levelName;
    }

    public GameType m_46929_() {
        return gameType;
    }

    public boolean m_46930_() {
        return hardcore;
    }

    public Difficulty m_46931_() {
        return difficulty;
    }

    public boolean m_46932_() {
        return allowCommands;
    }

    public GameRules m_46933_() {
        return gameRules;
    }

    public DataPackConfig m_46934_() {
        return dataPackConfig;
    }
}
