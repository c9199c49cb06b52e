// Part of the game stand-in (stubs/): a named group of game tests run together.
package net.minecraft.gametest.framework;

import java.util.Collection;
import java.util.function.Consumer;
import net.minecraft.server.level.ServerLevel;

public class GameTestBatch {
    private final String name;
    private final Collection<TestFunction> testFunctions;
    private final Consumer<ServerLevel> beforeBatch;
    private final Consumer<ServerLevel> afterBatch;

    public GameTestBatch(String name, Collection<TestFunction> testFunctions, Consumer<ServerLevel> beforeBatch,
                         Consumer<ServerLevel> afterBatch) {
        if (testFunctions.isEmpty()) {
            throw new IllegalArgumentException("A GameTestBatch must include at least one TestFunction!");
        }
        this.name = name;
        this.testFunctions = testFunctions;
        this.beforeBatch = beforeBatch;
        this.afterBatch = afterBatch;
    }

    public String m_127546_() {
        return name;
    }

    public Collection<TestFunction> m_127549_() {
        return testFunctions;
    }

    public void m_127547_(ServerLevel level) {
        beforeBatch.accept(level);
    }

    public void m_177062_(ServerLevel level) {
        afterBatch.accept(level);
    }
}
