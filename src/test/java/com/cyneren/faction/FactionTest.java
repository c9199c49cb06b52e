/*
 * Tests how zombies and cows react to a NEO knight under the faction settings in the config text
 * passed to NeoScene.start. Each case builds the same Scene and runs 200 ticks (10 seconds). It
 * then checks who targets the knight, how far the cow ended up and how much health the knight
 * lost. Each server is stopped before the next one starts in the same directory.
 */
package com.cyneren.faction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.NeoScene;
import com.cyneren.registry.NeoEntities;
import java.nio.file.Path;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FactionTest {
    @TempDir
    Path dir;

    /** A NEO knight held still at the origin, a zombie 6 blocks east and a cow 4 blocks west. */
    record Scene(MinecraftServer server, Mob knight, Mob zombie, Mob cow) {
        /**
         * Spawns all three mobs on the level just started, so each call needs its own server; the
         * knight is at (0.5, 0.5), making the cow's -3.5 exactly 4 blocks west.
         */
        static Scene start(Path dir, String toml) throws Exception {
            MinecraftServer server = NeoScene.start(dir, toml);
            ServerLevel level = server.m_129783_();
            Mob knight = NeoScene.spawn(level, NeoEntities.KNIGHT.get(), 0.5, 0.5);
            // Keeps the knight at the origin, so every distance checked later is measured from the
            // fixed starting point.
            knight.m_21557_(true);
            knight.m_21051_(Attributes.f_22278_).m_22100_(1.0);
            return new Scene(server, knight, NeoScene.spawn(level, EntityType.f_20501_, 6.5, 0.5),
                    NeoScene.spawn(level, EntityType.f_20557_, -3.5, 0.5));
        }
    }

    @Test
    void otherMobsFightNeoAndThoseThatCannotFightFlee() throws Exception {
        // An empty config string leaves every faction setting at its default.
        Scene s = Scene.start(dir, "");
        // Each flee leg goes to a random spot; a quick cow gets past 12 blocks even on a run of short legs.
        s.cow.m_21051_(Attributes.f_22279_).m_22100_(0.3);
        Main.tick(s.server, 200);
        assertSame(s.knight, s.zombie.m_5448_());
        // The knight must have lost more than 4 health in the 200 ticks.
        assertTrue(s.knight.m_21223_() < s.knight.m_21233_() - 4);
        // The message reports the cow's actual distance if the check fails.
        assertTrue(s.cow.m_20270_(s.knight) > 12, "cow at " + s.cow.m_20270_(s.knight));
        assertNull(s.cow.m_5448_());
        Main.stopServer(s.server);
    }

    @Test
    void passiveMobsRamOrIgnoreNeoAndBlacklistedOrDisabledMobsStayOut() throws Exception {
        // CHARGE makes passive mobs attack, and listing minecraft:zombie keeps the zombie out, so
        // only the cow should take the knight as target.
        Scene s = Scene.start(dir, "[faction]\npassiveMobBehavior = \"CHARGE\"\nfactionBlacklist = [\"minecraft:zombie\"]\n");
        Main.tick(s.server, 200);
        assertSame(s.knight, s.cow.m_5448_());
        // The cow began 4 blocks away; under 2.5 means it closed in.
        assertTrue(s.cow.m_20270_(s.knight) < 2.5);
        assertTrue(s.knight.m_21223_() < s.knight.m_21233_());
        assertNull(s.zombie.m_5448_());
        Main.stopServer(s.server);

        // Reassigning s starts a new server with passive mobs set to IGNORE and the fighting
        // switch off, so neither mob may target the knight.
        s = Scene.start(dir, "[faction]\npassiveMobBehavior = \"IGNORE\"\nmobsFightNeo = false\n");
        Main.tick(s.server, 200);
        assertNull(s.zombie.m_5448_());
        assertNull(s.cow.m_5448_());
        // The cow must stay within 0.5 of its starting 4 blocks, showing it neither charged nor
        // fled.
        assertEquals(4.0, s.cow.m_20270_(s.knight), 0.5);
        assertEquals(s.knight.m_21233_(), s.knight.m_21223_());
        Main.stopServer(s.server);
    }
}
