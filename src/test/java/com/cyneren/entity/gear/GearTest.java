/*
 * Tests thrown and deployed gear through one player who joins once for the class. use places that
 * player, puts a fresh single item in the main hand and uses it. find returns the first entity of
 * a type within 40 blocks on x and z, between heights 0 and 20. Each test then ticks and checks
 * the outcome: static on a zombie where a grenade lands, glow on NEO in the recon drone's radius
 * until the drone is removed, and a mite drawn to a landed signal flare until the flare goes out.
 */
package com.cyneren.entity.gear;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.NeoScene;
import com.cyneren.config.NeoConfig;
import com.cyneren.effect.NeoEffects;
import com.cyneren.entity.NeoKnight;
import com.cyneren.entity.NeoMite;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Thrown and deployed gear, used from a player's hand in a running server. */
class GearTest {
    @TempDir
    static Path dir;
    static MinecraftServer server;
    static ServerLevel level;
    /**
     * Shared by all tests, so a game mode set in one test stays until it is set back, as the flare
     * test does at its end.
     */
    static ServerPlayer player;

    @BeforeAll
    static void start() {
        server = Main.startServer(dir);
        level = server.m_129783_();
        player = Main.join(server, "Tester");
    }

    @AfterAll
    static void stop() {
        Main.stopServer(server);
    }

    static <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        return NeoScene.spawn(level, type, x, z);
    }

    /** The player stands at x, z facing yaw, pitch and uses one of the item. */
    static void use(Item item, double x, double z, float yaw, float pitch) {
        player.m_7678_(x, 4, z, yaw, pitch);
        // A new stack each call, so what an earlier use left in the hand doesn't matter.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        player.f_8941_.m_6261_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND);
    }

    static <T extends Entity> T find(Class<T> type, double x, double z) {
        // If several entities match, the one the level lists first is returned, so each test keeps
        // only one of its type in range.
        List<T> found = level.m_6443_(type, new AABB(x - 40, 0, z - 40, x + 40, 20, z + 40), e -> true);
        assertFalse(found.isEmpty(), "no " + type.getSimpleName());
        return found.get(0);
    }

    @Test
    void staticGrenadeGivesStaticToAZombieWhereItLands() {
        // Six blocks ahead along z of the throw point; yaw 0 and pitch 0 throw level toward
        // positive z.
        Zombie zombie = spawn(EntityType.f_20501_, 0.5, 6.5);
        zombie.m_21557_(true);
        use(NeoItems.STATIC_GRENADE.get(), 0.5, 0.5, 0, 0);
        Main.tick(server, 40);
        assertTrue(zombie.m_21023_(NeoEffects.STATIC.get()), "effects " + zombie.m_21220_());
    }

    @Test
    void reconDroneMakesNeoGlowUntilItsTimeIsUp() {
        NeoKnight knight = spawn(NeoEntities.KNIGHT.get(), 200.5, 30.5);
        // Placed 10 blocks past the configured radius from the launch point at z 0.5, so distance
        // alone must keep it from glowing.
        NeoKnight far = spawn(NeoEntities.KNIGHT.get(), 200.5, NeoConfig.RECON_DRONE_RADIUS.get() + 10.5);
        Pig pig = spawn(EntityType.f_20510_, 200.5, 5.5);
        for (Mob m : List.of(knight, far, pig)) m.m_21557_(true);
        use(NeoItems.RECON_DRONE.get(), 200.5, 0.5, 0, 0);
        // Found before ticking, so the removal check later is on this same drone.
        ReconDroneEntity drone = find(ReconDroneEntity.class, 200.5, 0.5);
        Main.tick(server, 25);
        assertTrue(knight.m_142038_(), "a NEO in range glows");
        assertFalse(far.m_142038_() || pig.m_142038_(), "one out of range or not NEO doesn't");
        // The drone's lifetime in seconds × 20 ticks, run after the 25 already spent.
        Main.tick(server, NeoConfig.RECON_DRONE_SECONDS.get() * 20);
        assertTrue(drone.m_213877_(), "the drone is gone");
    }

    @Test
    void idleNeoWalkToABurningFlareUntilItGoesOut() {
        player.m_143403_(GameType.CREATIVE);
        // Yaw −90 faces positive x and pitch −20 aims upward, so the flare flies east and upward
        // before landing.
        use(NeoItems.SIGNAL_FLARE.get(), -200.5, 0.5, -90, -20);
        SignalFlareEntity flare = find(SignalFlareEntity.class, -200.5, 0.5);
        // Up to 60 ticks for the flare to come down.
        for (int i = 0; i < 60 && !flare.isLanded(); i++) Main.tick(server, 1);
        assertTrue(flare.isLanded());
        // Set down once the flare has landed, so a random stroll in its flight can't take it farther.
        NeoMite mite = spawn(NeoEntities.MITE.get(), flare.m_20185_() - 10, flare.m_20189_());
        double before = mite.m_20270_(flare);
        // A random stroll leads it astray until the flare steers it back, on the way and once there,
        // so it is checked as it comes in, within a bound that covers a stroll or two.
        for (int i = 0; i < 100 && mite.m_20270_(flare) >= Math.min(before - 5, 3); i++) Main.tick(server, 1);
        assertTrue(mite.m_20270_(flare) < Math.min(before - 5, 3), "from " + before + " to " + mite.m_20270_(flare));
        // The full FLARE_SECONDS × 20 ticks, counted after the mite arrives, so the flare has had
        // at least its whole burn.
        Main.tick(server, NeoConfig.FLARE_SECONDS.get() * 20);
        assertTrue(flare.m_213877_(), "the flare goes out");
        player.m_143403_(GameType.SURVIVAL);
    }
}
