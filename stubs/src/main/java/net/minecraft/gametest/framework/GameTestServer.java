// Part of the game stand-in (stubs/): a server that runs game test batches one after another, then stops.
package net.minecraft.gametest.framework;

import com.mojang.logging.LogUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import org.slf4j.Logger;

public class GameTestServer extends MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();
    // Tests of one batch sit side by side, this far apart along x.
    private static final int SPACING = 32;
    // Read and replaced by reflection (the mod's test filter), so it stays a plain mutable field.
    private List<GameTestBatch> testBatches;
    private final BlockPos spawnPos;
    private final List<GameTestInfo> finished = new ArrayList<>();
    private List<GameTestInfo> running = List.of();
    private int nextBatch;
    private GameTestBatch currentBatch;

    public GameTestServer(Collection<GameTestBatch> batches, BlockPos spawnPos) {
        this.testBatches = new ArrayList<>(batches);
        this.spawnPos = spawnPos;
    }

    @Override
    public void m_5705_(BooleanSupplier hasTimeLeft) {
        super.m_5705_(hasTimeLeft);
        ServerLevel level = m_129783_();
        if (level == null || !m_130010_()) {
            return;
        }
        if (running.isEmpty()) {
            startNextBatch(level);
            return;
        }
        for (GameTestInfo info : running) {
            info.m_127627_();
        }
        if (running.stream().allMatch(GameTestInfo::m_127641_)) {
            currentBatch.m_177062_(level);
            finished.addAll(running);
            running = List.of();
        }
    }

    private void startNextBatch(ServerLevel level) {
        if (nextBatch >= testBatches.size()) {
            report();
            m_7570_(false);
            return;
        }
        currentBatch = testBatches.get(nextBatch++);
        LOGGER.info("Running test batch '{}' ({} tests)", currentBatch.m_127546_(), currentBatch.m_127549_().size());
        currentBatch.m_127547_(level);
        List<GameTestInfo> infos = new ArrayList<>();
        int i = 0;
        for (TestFunction f : currentBatch.m_127549_()) {
            infos.add(new GameTestInfo(f, level, spawnPos.m_7918_(i++ * SPACING, 0, 0)));
        }
        running = infos;
        for (GameTestInfo info : infos) {
            info.m_127651_();
        }
    }

    private void report() {
        long failedRequired = finished.stream().filter(i -> i.m_127638_() && i.m_127643_()).count();
        for (GameTestInfo info : finished) {
            if (info.m_127638_()) {
                LOGGER.error("{} failed: {}", info.m_127633_(), String.valueOf(info.m_127642_()));
            }
        }
        long passed = finished.stream().filter(GameTestInfo::m_127639_).count();
        LOGGER.info("{} passed, {} failed ({} of them optional)", passed, finished.size() - passed,
                finished.size() - passed - failedRequired);
    }
}
