// Part of the game stand-in (stubs/): one running game test: its tick count, scheduled checks and outcome.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class GameTestInfo {
    private final TestFunction testFunction;
    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Runnable> everyTick = new ArrayList<>();
    private final List<Scheduled> scheduled = new ArrayList<>();
    private final List<Runnable> successConditions = new ArrayList<>();
    private long tick;
    private boolean started;
    private boolean done;
    @Nullable
    private Throwable error;
    @Nullable
    private Throwable lastConditionError;

    private record Scheduled(long atTick, Runnable action) {
    }

    public GameTestInfo(TestFunction testFunction, ServerLevel level, BlockPos origin) {
        this.testFunction = testFunction;
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel m_127637_() {
        return level;
    }

    public BlockPos m_127636_() {
        return origin;
    }

    public TestFunction m_127648_() {
        return testFunction;
    }

    public String m_127633_() {
        return testFunction.m_128081_();
    }

    public long m_177471_() {
        return tick;
    }

    void everyTick(Runnable r) {
        everyTick.add(r);
    }

    void schedule(long atTick, Runnable r) {
        scheduled.add(new Scheduled(atTick, r));
    }

    void succeedWhen(Runnable r) {
        successConditions.add(r);
    }

    public void m_127651_() {
        if (started) {
            return;
        }
        started = true;
        try {
            // The body runs at once here, whereas the game first waits out the test function's
            // setup ticks.
            testFunction.m_128076_(new GameTestHelper(this));
        } catch (Throwable t) {
            m_127622_(t);
        }
    }

    // One test tick: per-tick checks, due actions, then the success conditions, then the timeout.
    public void m_127627_() {
        if (done) {
            return;
        }
        tick++;
        try {
            for (Runnable r : new ArrayList<>(everyTick)) {
                r.run();
            }
            List<Scheduled> due = new ArrayList<>();
            for (Iterator<Scheduled> it = scheduled.iterator(); it.hasNext(); ) {
                Scheduled s = it.next();
                if (s.atTick() <= tick) {
                    due.add(s);
                    it.remove();
                }
            }
            for (Scheduled s : due) {
                if (!done) {
                    s.action().run();
                }
            }
            for (Runnable condition : new ArrayList<>(successConditions)) {
                if (done) {
                    break;
                }
                try {
                    condition.run();
                    m_177472_();
                } catch (GameTestAssertException e) {
                    lastConditionError = e;
                }
            }
        } catch (Throwable t) {
            m_127622_(t);
        }
        // Times out with a GameTestAssertException, or the last failed condition, where the game
        // uses its own timeout exception type.
        if (!done && tick > testFunction.m_128077_()) {
            m_127622_(lastConditionError != null ? lastConditionError
                    : new GameTestAssertException("Didn't succeed or fail within " + testFunction.m_128077_() + " ticks"));
        }
    }

    public void m_177472_() {
        done = true;
    }

    public void m_127622_(Throwable t) {
        if (!done) {
            error = t;
            done = true;
        }
    }

    public boolean m_127641_() {
        return done;
    }

    public boolean m_127638_() {
        return error != null;
    }

    public boolean m_127639_() {
        return done && error == null;
    }

    @Nullable
    public Throwable m_127642_() {
        return error;
    }

    public boolean m_127643_() {
        return testFunction.m_128078_();
    }
}
