/*
 * Exercises the mod's working blocks, each on a fresh server: purge beacon, relay pylon, turret,
 * shock mine, mite pod, spire core and containment cell. Each test builds its scene with place,
 * which puts a block at height 4, and with NeoScene.spawn, which puts mobs at a given x and z. It
 * then moves time on with Main.tick and checks block states, health or entity counts. Structures
 * that belong to an Infector are first tied to a live one through claim, and the InfectionManager
 * record for that id is read back afterwards.
 */
package com.cyneren.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.NeoScene;
import com.cyneren.effect.NeoEffects;
import com.cyneren.entity.NeoInfector;
import com.cyneren.entity.NeoJuggernaut;
import com.cyneren.entity.NeoKnight;
import com.cyneren.entity.NeoMite;
import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.Jammers;
import com.cyneren.infection.NeoStructures;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NeoBlocksTest {
    @TempDir
    Path dir;

    /**
     * Every block goes in at y 4, so callers choose only x and z, and the returned position is
     * kept for later state checks.
     */
    static BlockPos place(ServerLevel level, int x, int z, Block block) {
        BlockPos pos = new BlockPos(x, 4, z);
        level.m_7731_(pos, block.m_49966_(), 3);
        return pos;
    }

    /** A live Infector that claims the structure at pos. */
    static int claim(ServerLevel level, NeoInfector infector, BlockPos pos) {
        // The block entity at pos must be an OwnedStructureBlockEntity or the cast below throws,
        // so the caller must have placed such a block first.
        int id = infector.getInfectorId();
        ((OwnedStructureBlockEntity) level.m_7702_(pos)).setInfectorId(id);
        return id;
    }

    @Test
    void purgeBeaconJamsItsRadiusAndPurifiesCorruptedGround() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        // This corrupted ground is 5 blocks along x from the beacon placed at (0, 4, 0), so it has
        // to fall inside the beacon's radius.
        BlockPos ground = new BlockPos(5, 3, 0);
        assertTrue(InfectionManager.get(level).infectFromOutside(ground));
        place(level, 0, 0, NeoBlocks.PURGE_BEACON.get());
        assertTrue(Jammers.isJammed(level, ground));
        // Jamming is checked right after placing, while purifying the corrupted ground is given
        // 130 ticks.
        Main.tick(server, 130);
        assertSame(Blocks.f_50440_, level.m_8055_(ground).m_60734_());
    }

    @Test
    void brokenRelayPylonIsNoLongerItsInfectorsRelay() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        NeoInfector infector = NeoScene.spawn(level, NeoEntities.INFECTOR.get(), 0.5, 0.5);
        // Two ticks let the new Infector run before claim reads its id.
        Main.tick(server, 2);
        BlockPos pylon = place(level, 8, 0, NeoBlocks.RELAY_PYLON.get());
        int id = claim(level, infector, pylon);
        InfectionManager manager = InfectionManager.get(level);
        // The pylon is registered as a relay of this Infector, and 40 ticks later its ACTIVE
        // property must be set before it is broken.
        manager.addRelay(id, pylon, 20, true);
        Main.tick(server, 40);
        assertTrue(level.m_8055_(pylon).m_61143_(NeoStructures.ACTIVE));
        // A freshly joined player breaks the pylon, after which this id's record must list no
        // relays.
        Main.join(server, "Dev").f_8941_.m_9280_(pylon);
        assertTrue(manager.record(id).relays().isEmpty());
    }

    @Test
    void neoTurretShootsTheNonNeoItSeesAndNeverNeo() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        NeoInfector infector = NeoScene.spawn(level, NeoEntities.INFECTOR.get(), 10.5, 10.5);
        Main.tick(server, 2);
        // The turret at (-8, 4, 0) is claimed by the Infector. From the turret's block centre at
        // (-7.5, 0.5), the seen pig and the hidden pig are each 5 blocks off along one axis and
        // the knight is 3 blocks off, so only kind and line of sight tell them apart.
        claim(level, infector, place(level, -8, 0, NeoBlocks.NEO_TURRET.get()));
        Pig seen = NeoScene.spawn(level, EntityType.f_20510_, -12.5, 0.5);
        // The nearer pig stands behind a wall.
        place(level, -8, -2, Blocks.f_50069_);
        // The wall block at (-8, 4, -2) stands between the turret and this pig.
        Pig hidden = NeoScene.spawn(level, EntityType.f_20510_, -7.5, -4.5);
        NeoKnight knight = NeoScene.spawn(level, NeoEntities.KNIGHT.get(), -7.5, 3.5);
        // The same call is made on all three mobs so that they differ only in kind and position.
        for (var mob : List.of(seen, hidden, knight)) mob.m_21557_(true);
        // After 80 ticks the seen pig must have lost health, while the hidden pig and the knight
        // stay at their maximum.
        Main.tick(server, 80);
        assertTrue(seen.m_21223_() < seen.m_21233_());
        assertEquals(hidden.m_21233_(), hidden.m_21223_());
        assertEquals(knight.m_21233_(), knight.m_21223_());
    }

    @Test
    void shockMineGoesOffUnderNeoOnly() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        // One mine sits at x 4 and one at x -4. The pig is spawned over the first and the knight
        // over the second, each at the block centre.
        BlockPos pigMine = place(level, 4, 0, NeoBlocks.SHOCK_MINE.get());
        BlockPos knightMine = place(level, -4, 0, NeoBlocks.SHOCK_MINE.get());
        NeoScene.spawn(level, EntityType.f_20510_, 4.5, 0.5);
        NeoKnight knight = NeoScene.spawn(level, NeoEntities.KNIGHT.get(), -3.5, 0.5);
        // After 5 ticks only the knight's mine may be gone, and the knight must be both hurt and
        // carrying the DISRUPTED effect.
        Main.tick(server, 5);
        assertSame(NeoBlocks.SHOCK_MINE.get(), level.m_8055_(pigMine).m_60734_());
        assertTrue(level.m_8055_(knightMine).m_60795_());
        assertTrue(knight.m_21223_() < knight.m_21233_() && knight.m_21023_(NeoEffects.DISRUPTED.get()));
    }

    @Test
    void mitePodBurstsIntoMitesWhenPreyComesNear() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        // The pod is at (4, 4, 0), and 20 ticks with no mob near must leave it in place.
        BlockPos pod = place(level, 4, 0, NeoBlocks.MITE_POD.get());
        Main.tick(server, 20);
        assertSame(NeoBlocks.MITE_POD.get(), level.m_8055_(pod).m_60734_());
        // The pig lands 3 blocks along x from the pod's centre. Within 10 ticks the pod must
        // vanish and at least 6 mites must appear within 10 blocks.
        NeoScene.spawn(level, EntityType.f_20510_, 7.5, 0.5).m_21557_(true);
        Main.tick(server, 10);
        assertTrue(level.m_8055_(pod).m_60795_());
        assertTrue(level.m_45976_(NeoMite.class, new AABB(pod).m_82400_(10)).size() >= 6);
    }

    @Test
    void spireCoreWakesOneJuggernautAtTheSurvivalPlayerWhoComesNear() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        // The core sits at x 20. For the first 40 ticks, with the player not yet moved close, no
        // juggernaut may appear within 10 blocks of it.
        BlockPos core = place(level, 20, 0, NeoBlocks.SPIRE_CORE.get());
        ServerPlayer player = Main.join(server, "Dev");
        AABB around = new AABB(core).m_82400_(10);
        Main.tick(server, 40);
        assertTrue(level.m_45976_(NeoJuggernaut.class, around).isEmpty());
        // Moving the player to x 12.5 puts them 8 blocks from the core's centre. After 60 ticks
        // exactly one juggernaut must be targeting this player, and the core must have lost
        // ACTIVE.
        player.m_6027_(12.5, 4, 0.5);
        Main.tick(server, 60);
        List<NeoJuggernaut> juggernauts = level.m_45976_(NeoJuggernaut.class, around);
        assertEquals(1, juggernauts.size());
        assertSame(player, juggernauts.get(0).m_5448_());
        assertFalse(level.m_8055_(core).m_61143_(NeoStructures.ACTIVE));
    }

    @Test
    void containmentCellHoldsAWeakKnightTeachesFromItsFragmentsAndBreachesWhenDark() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        List<Component> chat = new ArrayList<>();
        // A player subclass that keeps each message passed to m_5661_ in chat, so the cell's
        // learned notice can be read back. It is positioned and added to the level by hand rather
        // than through Main.join.
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Dev")) {
            @Override
            public void m_5661_(Component message, boolean actionBar) {
                chat.add(message);
            }
        };
        player.m_6027_(0.5, 4, 0.5);
        level.m_8834_(player);
        BlockPos pos = place(level, 3, 0, NeoBlocks.CONTAINMENT_CELL.get());
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        // Three Energy Cells: three minutes of field at the default drain.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(NeoItems.ENERGY_CELL.get(), 3));
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND, hit);
        // An empty hand shows that all three Energy Cells were taken in.
        assertTrue(player.m_21205_().m_41619_());
        NeoKnight knight = NeoScene.spawn(level, NeoEntities.KNIGHT.get(), 3.5, 0.5);
        knight.m_21557_(true);
        // The knight is brought down to 2 health. After 10 ticks it must no longer be alive as a
        // mob, and the cell must read OCCUPIED.
        knight.m_21153_(2f);
        Main.tick(server, 10);
        assertFalse(knight.m_6084_());
        assertTrue(level.m_8055_(pos).m_61143_(ContainmentCellBlock.OCCUPIED));

        // These 2400 ticks use two of the three minutes of field, so the knight is still held when
        // the empty-handed player uses the cell again and receives one Data Fragment.
        Main.tick(server, 2400);
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND, hit);
        assertEquals(1, player.m_150109_().m_18947_(NeoItems.DATA_FRAGMENT.get()));
        // Both of the knight's recipes (plasma_edge, hardlight_shield) are in data/ and newly learned.
        TranslatableContents learned = (TranslatableContents) chat.get(chat.size() - 1).m_214077_();
        // The last chat message must carry the learned key, and its first argument is the count of
        // recipes learned, here 2.
        assertEquals("block.cyneren.containment_cell.learned", learned.m_237508_());
        assertEquals(2, learned.m_237523_()[0]);

        // Adding 1300 ticks brings the total since capture to 10 + 2400 + 1300 = 3710, past the 3
        // × 1200 = 3600 ticks the three cells last. The cell must then be empty, with one knight
        // within 3 blocks at full health.
        Main.tick(server, 1300);
        assertFalse(level.m_8055_(pos).m_61143_(ContainmentCellBlock.OCCUPIED));
        List<NeoKnight> out = level.m_45976_(NeoKnight.class, new AABB(pos).m_82400_(3));
        assertEquals(1, out.size());
        assertEquals(out.get(0).m_21233_(), out.get(0).m_21223_());
    }

    @Test
    void breakingAnOccupiedContainmentCellReleasesTheMobAndLeavesTheBlockBroken() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        // Unlike the previous test, no chat is captured here, but the player is still added to the
        // level by hand.
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Dev"));
        player.m_6027_(0.5, 4, 0.5);
        level.m_8834_(player);
        BlockPos pos = place(level, 3, 0, NeoBlocks.CONTAINMENT_CELL.get());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(NeoItems.ENERGY_CELL.get(), 3));
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        NeoKnight knight = NeoScene.spawn(level, NeoEntities.KNIGHT.get(), 3.5, 0.5);
        knight.m_21557_(true);
        knight.m_21153_(2f);
        Main.tick(server, 10);
        assertTrue(level.m_8055_(pos).m_61143_(ContainmentCellBlock.OCCUPIED));

        // Breaking must report success and leave no cell at the spot, and the released knight must
        // be the only one within 3 blocks.
        assertTrue(player.f_8941_.m_9280_(pos));
        // Releasing the mob must not set the cell back in the broken block's place.
        assertTrue(level.m_8055_(pos).m_60795_());
        assertEquals(1, level.m_45976_(NeoKnight.class, new AABB(pos).m_82400_(3)).size());
    }
}
