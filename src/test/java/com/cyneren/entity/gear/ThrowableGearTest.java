/*
 * Runs three server scenarios for thrown and placed gear: an EMP grenade, mite bait and a holo
 * decoy. Before each test, start() gives the fields a fresh server in a temporary directory with
 * one joined player at the origin, so spawn, hold and around only work after it has run. Each test
 * lays targets at fixed spots south of the player and has the player use the held item. It then
 * advances the server a set number of ticks and checks health, effects, blocks and the entities
 * left in the box around the origin.
 */
package com.cyneren.entity.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.NeoScene;
import com.cyneren.block.OwnedStructureBlockEntity;
import com.cyneren.effect.NeoEffects;
import com.cyneren.entity.NeoMite;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThrowableGearTest {
    @TempDir
    Path dir;
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;

    // The player stands at the origin facing south (+z).
    @BeforeEach
    void start() {
        server = Main.startServer(dir);
        level = server.m_129783_();
        player = Main.join(server, "Dev");
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        // Delegates to NeoScene.spawn on this test's level, so the result is typed by the
        // EntityType passed in and needs no cast.
        return NeoScene.spawn(level, type, x, z);
    }

    ItemStack hold(ItemStack stack) {
        // Returns the same stack it puts in hand, so a test can keep the reference and watch its
        // count change after the item is used.
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    <T extends Entity> List<T> around(Class<T> type) {
        // Searches 40 blocks each way from the origin horizontally and from height 0 to 20; an
        // entity outside that box is not found, and get(0) on an empty result throws.
        return level.m_45976_(type, new AABB(-40, 0, -40, 40, 20, 40));
    }

    @Test
    void empDamagesAndDisruptsNeoAndSparesTheThrower() {
        // The knight is 4 blocks south on the throw line, the near zombie about 2.8 blocks from it
        // (2 east, 2 south) and the far zombie 12 blocks past it. The effect checks therefore hold
        // only if the burst reaches a few blocks but not a dozen.
        Mob knight = spawn(NeoEntities.KNIGHT.get(), 0.5, 4.5);
        Zombie near = spawn(EntityType.f_20501_, 2.5, 6.5), far = spawn(EntityType.f_20501_, 0.5, 16.5);
        BlockPos turret = new BlockPos(-2, 4, 4);
        level.m_7731_(turret, NeoBlocks.NEO_TURRET.get().m_49966_(), 3);
        // The stack starts at 2, so the check after one use can expect exactly 1.
        ItemStack emp = hold(new ItemStack(NeoItems.EMP_GRENADE.get(), 2));
        player.f_8941_.m_6261_(player, level, emp, InteractionHand.MAIN_HAND);
        assertEquals(1, emp.m_41613_());
        // Ten ticks must be enough for the grenade to land and burst; the next check expects no
        // grenade entity left in the box.
        Main.tick(server, 10);
        assertTrue(around(EmpGrenadeEntity.class).isEmpty());
        assertTrue(knight.m_21223_() < knight.m_21233_());
        assertTrue(knight.m_21023_(NeoEffects.DISRUPTED.get()));
        assertTrue(near.m_21023_(NeoEffects.STATIC.get()));
        assertFalse(far.m_21023_(NeoEffects.STATIC.get()));
        // The thrower stands about 5 blocks from the knight, within the reach shown by the near
        // zombie, yet must not gain the effect.
        assertFalse(player.m_21023_(NeoEffects.STATIC.get()));
        // The cast needs the turret block at this spot to keep its OwnedStructureBlockEntity; any
        // other block entity makes the test fail with a ClassCastException.
        assertTrue(((OwnedStructureBlockEntity) level.m_7702_(turret)).isDisabled());
    }

    @Test
    void miteBaitBurstsPodsAndDrawsMites() {
        BlockPos pod = new BlockPos(0, 4, 5);
        level.m_7731_(pod, NeoBlocks.MITE_POD.get().m_49966_(), 3);
        // The mite starts 10 blocks east, off the throw line, so finding it close to the bait
        // later shows it moved toward it.
        NeoMite mite = spawn(NeoEntities.MITE.get(), 10.5, 0.5);
        player.m_143403_(GameType.CREATIVE);
        player.m_146926_(30);
        player.f_8941_.m_6261_(player, level, hold(new ItemStack(NeoItems.MITE_BAIT.get())), InteractionHand.MAIN_HAND);
        Main.tick(server, 60);
        // Takes the first bait in the box; with one throw there should be exactly one.
        MiteBaitEntity bait = around(MiteBaitEntity.class).get(0);
        assertTrue(bait.isLanded());
        assertTrue(level.m_8055_(pod).m_60795_());
        // More than one mite means at least one came from the burst pod, besides the one spawned
        // above.
        assertTrue(around(NeoMite.class).size() > 1);
        // Compares squared distance with 2 * 2, so the mite must be within 2 blocks of the bait.
        assertTrue(mite.m_20280_(bait) < 2 * 2);
    }

    @Test
    void holoDecoyDrawsNeoIgnoresHitsAndFades() {
        // The knight starts 8 blocks east with the player as its target, so a later switch to the
        // decoy is the decoy's doing.
        Mob knight = spawn(NeoEntities.KNIGHT.get(), 8.5, 0.5);
        knight.m_6710_(player);
        ItemStack decoys = hold(new ItemStack(NeoItems.HOLO_DECOY.get(), 2));
        // The hit is on the top face of block (0, 3, 3), so the decoy is expected one block above
        // it, at (0, 4, 3).
        player.f_8941_.m_7179_(player, level, decoys, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(0.5, 4, 3.5), Direction.UP, new BlockPos(0, 3, 3), false));
        assertEquals(1, decoys.m_41613_());
        HoloDecoyEntity decoy = around(HoloDecoyEntity.class).get(0);
        assertEquals(new BlockPos(0, 4, 3), decoy.m_20183_());
        Main.tick(server, 10);
        assertSame(decoy, knight.m_5448_());
        // A hit of 10 from the player must be refused and leave the decoy at its 20 health.
        assertFalse(decoy.m_6469_(DamageSource.m_19344_(player), 10));
        assertEquals(20.0F, decoy.m_21223_());
        // 20 * 20 ticks is 20 seconds at 20 ticks a second; the decoy is expected to be gone by
        // then.
        Main.tick(server, 20 * 20);
        assertTrue(decoy.m_213877_());
    }
}
