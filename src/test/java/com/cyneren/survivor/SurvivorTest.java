/*
 * Runs survivor behaviour on one dedicated server that is started once before all tests and
 * stopped after them, with a single joined player reused throughout. Most tests place their
 * survivors at x offsets hundreds of blocks apart, so one test's work and fights stay clear of
 * another's. Orders are encoded and delivered on the real network channel as coming from the
 * player, so the trust and distance rules apply as they would in play. tickUntil advances the
 * server one tick at a time until a condition holds or a tick budget runs out; the save test runs
 * two servers of its own on a separate world folder.
 */
package com.cyneren.survivor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.network.NeoNetwork;
import com.cyneren.network.SurvivorCommandPacket;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Survivors in a running server: spawning, gifts, orders, work, fighting, camp life and saving. */
class SurvivorTest {
    @TempDir
    static Path dir;
    /**
     * Shared by every test, so the player's position, held item and trust carry over from one test
     * to the next because the server is never restarted between them.
     */
    static MinecraftServer server;
    static ServerLevel level;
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

    /**
     * Calls setUpEmpty before the survivor is added to the given level. The level is a parameter
     * so that the save test can spawn into its own server.
     */
    static SurvivorEntity survivor(ServerLevel in, double x, double z) {
        SurvivorEntity s = NeoEntities.SURVIVOR.get().m_20615_(in);
        s.m_7678_(x, 4, z, 0, 0);
        s.setUpEmpty();
        in.m_7967_(s);
        return s;
    }

    /**
     * Checks done before each tick and stops as soon as it holds, so at most max ticks run. A
     * condition already true costs no ticks, and one that never becomes true returns false after
     * max ticks.
     */
    static boolean tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) Main.tick(server, 1);
        return done.getAsBoolean();
    }

    /** The order arrives from the player's connection as the talk screen sends it. */
    static void order(SurvivorEntity s, SurvivorCommandPacket.Command command) {
        // Encoding and then delivering runs the packet through the same decode and handler path
        // that a client message takes, with player as the sender, so the player's position and
        // trust decide whether the order is obeyed.
        NeoNetwork.CHANNEL.deliver(NeoNetwork.CHANNEL.encode(new SurvivorCommandPacket(s.m_19879_(), command)),
                new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, player));
    }

    /**
     * Counts occupied slots, not items, so a stack of 64 counts as 1.
     */
    static int count(SurvivorEntity s) {
        int n = 0;
        for (int i = 0; i < s.inventory().m_6643_(); i++) n += s.inventory().m_8020_(i).m_41619_() ? 0 : 1;
        return n;
    }

    @Test
    void spawnedFromAnEggHasNameTraitsAndKit() {
        player.m_7678_(0.5, 4, 0.5, 0, 0);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(NeoItems.SURVIVOR_SPAWN_EGG.get()));
        // Simulates using the egg on the top face of block (2, 3, 0). The search box, x 0 to 5, y
        // 3 to 6 and z -2 to 3, is meant to catch the survivor that appears there.
        BlockHitResult hit = new BlockHitResult(new Vec3(2.5, 4, 0.5), Direction.UP, new BlockPos(2, 3, 0), false);
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND, hit);
        List<SurvivorEntity> found = level.m_6443_(SurvivorEntity.class, new AABB(0, 3, -2, 5, 6, 3), e -> true);
        // Exactly one survivor must be found, so a single egg use spawns exactly one.
        assertEquals(1, found.size());
        SurvivorEntity s = found.get(0);
        assertTrue(s.m_8077_() && !s.m_7770_().getString().isBlank(), "a name");
        assertFalse(s.traits.isEmpty());
        // count only asks for some occupied slot, not for any particular item.
        assertTrue(count(s) > 0, "a starting kit");
    }

    @Test
    void giftRaisesTrust() {
        SurvivorEntity s = survivor(level, 100.5, 0.5);
        // Trust is read before the gift, so the test needs an increase rather than a set amount.
        int before = s.trust(player);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42410_, 5));
        player.m_36157_(s, InteractionHand.MAIN_HAND);
        assertTrue(s.trust(player) > before);
        // Five items were offered and the hand must now be empty, so the whole stack is taken, not
        // just one.
        assertTrue(player.m_21205_().m_41619_(), "the gift left the hand");
    }

    @Test
    void followOrderMakesThemWalkAfterThePlayer() {
        SurvivorEntity s = survivor(level, 200.5, 0.5);
        s.addTrust(player.m_20148_(), 40);
        // The player stands 3 blocks from the survivor when the order is given, so it is in reach.
        // The player then moves to x 220.5, 20 blocks away, and the survivor gets up to 400 ticks
        // to close that gap to under 5.
        player.m_6027_(203.5, 4, 0.5);
        order(s, SurvivorCommandPacket.Command.FOLLOW);
        player.m_6027_(220.5, 4, 0.5);
        assertTrue(tickUntil(400, () -> s.m_20270_(player) < 5), "at " + s.m_20182_());
    }

    @Test
    void ordersNeedTrustAndReachAndTheDistrustfulRefuseGifts() {
        SurvivorEntity s = survivor(level, 700.5, 0.5);
        player.m_6027_(702.5, 4, 0.5);
        // No trust has been added yet: FOLLOW leaves no leader, and WOOD leaves order at
        // Order.NONE.
        order(s, SurvivorCommandPacket.Command.FOLLOW);
        assertNull(s.leaderId(), "a stranger isn't followed");
        order(s, SurvivorCommandPacket.Command.WOOD);
        assertEquals(Order.NONE, s.order);
        s.addTrust(player.m_20148_(), 40);
        // Trust is now 40, but the player stands 20 blocks away (720.5 against 700.5), so this
        // FOLLOW fails on distance alone.
        player.m_6027_(720.5, 4, 0.5);
        order(s, SurvivorCommandPacket.Command.FOLLOW);
        assertNull(s.leaderId(), "an order from afar isn't heard");
        // Trust drops by 150 from the 40 just given. The player then offers a single item, which
        // must still be in the hand after the interaction.
        s.addTrust(player.m_20148_(), -150);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42410_));
        player.m_36157_(s, InteractionHand.MAIN_HAND);
        assertEquals(1, player.m_21205_().m_41613_(), "a distrustful survivor takes no gift");
    }

    @Test
    void woodOrderBesideATreeFellsItAndReplants() {
        BlockPos base = new BlockPos(305, 4, 8);
        // Builds a four-block trunk of Blocks.f_49999_ upward from base, then fills the cells that
        // pass m_60795_ in a 5 by 5 band, 3 to 4 above base, with Blocks.f_50050_ whose f_54419_
        // is false and f_54418_ is 1.
        for (int y = 0; y < 4; y++) level.m_7731_(base.m_6630_(y), Blocks.f_49999_.m_49966_(), 3);
        for (BlockPos p : BlockPos.m_121940_(base.m_7918_(-2, 3, -2), base.m_7918_(2, 4, 2)))
            if (level.m_8055_(p).m_60795_()) level.m_7731_(p.m_7949_(), Blocks.f_50050_.m_49966_()
                    .m_61124_(LeavesBlock.f_54419_, false).m_61124_(LeavesBlock.f_54418_, 1), 3);
        // The survivor stands 4.5 blocks west of the trunk, holds Items.f_42428_, and has two
        // Items.f_42799_ in its pack for the replanting.
        SurvivorEntity s = survivor(level, 300.5, 8.5);
        s.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42428_));
        s.inventory().m_19173_(new ItemStack(Items.f_42799_, 2));
        s.setCamp(null);
        s.addTrust(player.m_20148_(), 40);
        // The player stands 2 blocks from the survivor when ordering, inside the reach needed for
        // the order to be heard.
        player.m_6027_(302.5, 4, 4.5);
        order(s, SurvivorCommandPacket.Command.WOOD);
        // Waits up to 2400 ticks for the base cell to become Blocks.f_50746_. The loop below then
        // requires that none of the three cells above the base still holds the trunk block.
        assertTrue(tickUntil(2400, () -> level.m_8055_(base).m_60713_(Blocks.f_50746_)), "a sapling at the base");
        for (int y = 1; y < 4; y++) assertFalse(level.m_8055_(base.m_6630_(y)).m_60713_(Blocks.f_49999_));
    }

    @Test
    void fightsAZombieThatAttacksIt() {
        SurvivorEntity s = survivor(level, 400.5, 0.5);
        s.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_7678_(403.5, 4, 0.5, 0, 0);
        level.m_7967_(zombie);
        // The swings and jumps of the fight are random: a brave survivor against a zombie that hits
        // for 1 never gets worn down to where it runs (below 4 health) before the zombie falls.
        s.traits.clear();
        s.traits.add(Trait.BRAVE);
        zombie.m_21051_(Attributes.f_22281_).m_22100_(1);
        assertTrue(tickUntil(600, () -> !zombie.m_6084_()), "the zombie should fall");
        assertSame(s, zombie.m_21188_());
    }

    @Test
    void hurtByAZombieACampMateComesToHelp() {
        // mate stands 20 blocks along z from hurt, and the zombie stands 2 blocks on hurt's other
        // side. After one tick the zombie hits hurt directly through m_7327_.
        SurvivorEntity hurt = survivor(level, 500.5, 0.5);
        SurvivorEntity mate = survivor(level, 500.5, 20.5);
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_7678_(500.5, 4, -1.5, 0, 0);
        zombie.m_21557_(true);
        level.m_7967_(zombie);
        Main.tick(server, 1);
        zombie.m_7327_(hurt);
        Main.tick(server, 2);
        // Two ticks after that hit, mate's m_5448_ must already be this zombie.
        assertSame(zombie, mate.m_5448_());
    }

    @Test
    void hurtTheyEatAGoldenAppleAndRegenerate() {
        SurvivorEntity s = survivor(level, 700.5, 0.5);
        // The pack holds one Items.f_42436_ and health is set to 6. The wait ends only when the
        // item is neither in the pack nor in the main hand, because the survivor may move it to
        // the hand to eat it.
        s.inventory().m_19173_(new ItemStack(Items.f_42436_));
        s.m_21153_(6);
        assertTrue(tickUntil(200, () -> !s.inventory().m_18949_(Set.of(Items.f_42436_))
                && !s.m_21205_().m_150930_(Items.f_42436_)), "eaten");
        assertTrue(s.m_21023_(MobEffects.f_19605_), "the apple's Regeneration");
    }

    @Test
    void missingAWornPieceTheyTakeItFromACampStand() {
        SurvivorEntity s = survivor(level, 600.5, 0.5);
        s.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42408_));
        s.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42463_));
        s.inventory().m_19173_(new ItemStack(Items.f_42463_));
        // knowsKit runs after the chest piece, the worn boots and the spare boots are in place.
        s.knowsKit();
        ArmorStand stand = EntityType.f_20529_.m_20615_(level);
        // The stand is 3 blocks east and 3 blocks south of the survivor and holds Items.f_42469_
        // on the chest and Items.f_42463_ on the feet.
        stand.m_7678_(603.5, 4, 3.5, 0, 0);
        level.m_7967_(stand);
        stand.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
        stand.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42463_));
        // First they look at storing the spare boots (no stand has room), then the chestplate goes.
        Main.tick(server, 200);
        // The chest slot is emptied only after 200 ticks, which leaves the survivor missing a worn
        // piece. It must then take the stand's chest item, leaving the stand's chest slot empty.
        s.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        assertTrue(tickUntil(800, () -> s.m_6844_(EquipmentSlot.CHEST).m_150930_(Items.f_42469_)), "log " + s.workLog);
        assertTrue(stand.m_6844_(EquipmentSlot.CHEST).m_41619_());
    }

    @Test
    void stoppingAndStartingKeepsNameTrustAndInventory(@TempDir Path world) {
        // Uses its own server on the world folder given to this test, apart from the shared
        // server. Trust is recorded against the shared player's UUID even though that player never
        // joins this server.
        MinecraftServer first = Main.startServer(world);
        SurvivorEntity s = survivor(first.m_129783_(), 0.5, 0.5);
        s.addTrust(player.m_20148_(), 33);
        s.inventory().m_19173_(new ItemStack(Items.f_42410_, 7));
        String name = s.m_7755_().getString();
        UUID id = s.m_20148_();
        Main.tick(first, 5);
        Main.stopServer(first);
        // A second server opened on the same folder must load the survivor from disk under the
        // same UUID, with the same name, the same trust for the player and all seven
        // Items.f_42410_.
        MinecraftServer second = Main.startServer(world);
        Entity loaded = second.m_129783_().m_8791_(id);
        assertTrue(loaded instanceof SurvivorEntity);
        SurvivorEntity back = (SurvivorEntity) loaded;
        assertEquals(name, back.m_7755_().getString());
        assertEquals(s.trust(player), back.trust(player));
        assertEquals(7, back.inventory().m_18947_(Items.f_42410_));
        Main.stopServer(second);
    }
}
