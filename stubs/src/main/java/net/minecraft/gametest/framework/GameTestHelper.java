// Part of the game stand-in (stubs/): what a game test body uses: positions relative to the test, blocks, spawning, timing.
package net.minecraft.gametest.framework;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class GameTestHelper {
    private final GameTestInfo testInfo;

    public GameTestHelper(GameTestInfo testInfo) {
        this.testInfo = testInfo;
    }

    public ServerLevel m_177100_() {
        return testInfo.m_127637_();
    }

    public BlockPos m_177449_(BlockPos relative) {
        // Only adds the offset to the origin, whereas the game also turns the offset by the test's
        // rotation.
        return testInfo.m_127636_().m_121955_(relative);
    }

    public Vec3 m_177227_(Vec3 relative) {
        // No rotation is applied here either, unlike the game.
        BlockPos o = testInfo.m_127636_();
        return new Vec3(o.m_123341_() + relative.f_82479_, o.m_123342_() + relative.f_82480_, o.m_123343_() + relative.f_82481_);
    }

    public BlockState m_177232_(BlockPos relative) {
        return m_177100_().m_8055_(m_177449_(relative));
    }

    public BlockEntity m_177347_(BlockPos relative) {
        BlockEntity be = m_177100_().m_7702_(m_177449_(relative));
        if (be == null) {
            throw new GameTestAssertException("Missing block entity at " + relative);
        }
        return be;
    }

    public void m_177245_(BlockPos relative, Block block) {
        m_177252_(relative, block.m_49966_());
    }

    public void m_177252_(BlockPos relative, BlockState state) {
        m_177100_().m_7731_(m_177449_(relative), state, 3);
    }

    public <E extends Entity> E m_177176_(EntityType<E> type, BlockPos relative) {
        BlockPos at = m_177449_(relative);
        E e = type.m_20615_(m_177100_());
        if (e == null) {
            throw new NullPointerException("Failed to create entity " + type);
        }
        if (e instanceof Mob mob) {
            mob.m_21530_();
        }
        e.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, e.m_146908_(), e.m_146909_());
        m_177100_().m_7967_(e);
        return e;
    }

    public Player m_177368_() {
        return new Player(m_177100_(), BlockPos.f_121853_, 0.0F, new GameProfile(UUID.randomUUID(), "test-mock-player")) {
            @Override
            public boolean m_5833_() {
                return false;
            }

            @Override
            public boolean m_7500_() {
                return true;
            }
        };
    }

    public void m_177423_(Runnable check) {
        testInfo.everyTick(check);
    }

    public void m_177306_(long delay, Runnable action) {
        testInfo.schedule(testInfo.m_177471_() + delay, action);
    }

    public void m_177127_(long tick, Runnable action) {
        testInfo.schedule(tick, action);
    }

    public void m_177361_(Runnable condition) {
        testInfo.succeedWhen(condition);
    }

    public void m_177412_() {
        testInfo.m_177472_();
    }
}
