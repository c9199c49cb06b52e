// Part of the game stand-in (stubs/): one game test: its names, limits and body.
package net.minecraft.gametest.framework;

import java.util.function.Consumer;

public class TestFunction {
    private final String batchName;
    private final String testName;
    private final String structureName;
    private final int maxTicks;
    private final long setupTicks;
    private final boolean required;
    private final int requiredSuccesses;
    private final int maxAttempts;
    private final Consumer<GameTestHelper> function;

    /**
     * No rotation is kept here, whereas the game's test function also carries one for placing the
     * test.
     */
    public TestFunction(String batchName, String testName, String structureName, int maxTicks, long setupTicks,
                        boolean required, int requiredSuccesses, int maxAttempts, Consumer<GameTestHelper> function) {
        this.batchName = batchName;
        this.testName = testName;
        this.structureName = structureName;
        this.maxTicks = maxTicks;
        this.setupTicks = setupTicks;
        this.required = required;
        this.requiredSuccesses = requiredSuccesses;
        this.maxAttempts = maxAttempts;
        this.function = function;
    }

    public void m_128076_(GameTestHelper helper) {
        function.accept(helper);
    }

    public String m_128075_() {
        return batchName;
    }

    public String m_128081_() {
        return testName;
    }

    public String m_128080_() {
        return structureName;
    }

    public int m_128077_() {
        return maxTicks;
    }

    public long m_128079_() {
        return setupTicks;
    }

    public boolean m_128078_() {
        return required;
    }

    public int m_177481_() {
        return maxAttempts;
    }

    public int m_177482_() {
        return requiredSuccesses;
    }

    @Override
    public String toString() {
        return testName;
    }
}
