/*
 * Drives survivor work jobs on one shared dedicated server, giving each test its own area several
 * thousand blocks along x (the first one at z 1000) so that jobs and camp blocks stay separate.
 * order adds 40 trust, puts the player 2 blocks east of the survivor and sends the command through
 * the real channel; several tests send no order and rely on the survivor starting the work by
 * itself. Each test ticks with tickUntil until the world or the pack shows the job's result,
 * prints workLog on failure, and then checks totals with count, which sums hand and pack, and
 * blocks, which counts cells in a box.
 */
package com.cyneren.survivor.work;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.effect.NeoEffects;
import com.cyneren.network.NeoNetwork;
import com.cyneren.network.SurvivorCommandPacket;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.Trait;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Survivors' work jobs in a running server: each job leaves the world and the pack changed. */
class WorkJobsTest {
    @TempDir
    static Path dir;
    /**
     * Shared by every test; the player is repositioned by each order call, so no test relies on
     * where an earlier test left it.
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

    /** A survivor with an empty pack whose camp is where it stands; it already knows what it is given. */
    static SurvivorEntity survivor(int x, int z, ItemStack... pack) {
        SurvivorEntity s = NeoEntities.SURVIVOR.get().m_20615_(level);
        s.m_7678_(x + 0.5, 4, z + 0.5, 0, 0);
        s.setUpEmpty();
        for (ItemStack st : pack) s.inventory().m_19173_(st);
        s.knowsKit();
        level.m_7967_(s);
        return s;
    }

    static void order(SurvivorEntity s, SurvivorCommandPacket.Command command) {
        // Giving 40 trust and standing 2 blocks away meets the conditions under which an order is
        // obeyed; without them the command would be ignored.
        s.addTrust(player.m_20148_(), 40);
        player.m_6027_(s.m_20185_() + 2, 4, s.m_20189_());
        NeoNetwork.CHANNEL.deliver(NeoNetwork.CHANNEL.encode(new SurvivorCommandPacket(s.m_19879_(), command)),
                new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, player));
    }

    static boolean tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) Main.tick(server, 1);
        return done.getAsBoolean();
    }

    /**
     * Sums matching items in the main hand and in every pack slot, so an item moved into the hand
     * for work still counts.
     */
    static int count(SurvivorEntity s, Item item) {
        int n = s.m_21205_().m_150930_(item) ? s.m_21205_().m_41613_() : 0;
        for (int i = 0; i < s.inventory().m_6643_(); i++)
            if (s.inventory().m_8020_(i).m_150930_(item)) n += s.inventory().m_8020_(i).m_41613_();
        return n;
    }

    /**
     * The box runs inclusively from one corner to the other.
     */
    static int blocks(BlockPos from, BlockPos to, Block block) {
        int n = 0;
        for (BlockPos p : BlockPos.m_121940_(from, to)) n += level.m_8055_(p).m_60713_(block) ? 1 : 0;
        return n;
    }

    @Test
    void stoneOrderDigsATunnelAndBringsTheCobblestone() {
        // Fills a 41 by 3 by 41 box with Blocks.f_50069_, 5043 blocks, with the survivor at its
        // centre, x 0 and z 1000.
        BlockPos a = new BlockPos(-20, 1, 980), b = new BlockPos(20, 3, 1020);
        for (BlockPos p : BlockPos.m_121940_(a, b)) level.m_7731_(p, Blocks.f_50069_.m_49966_(), 3);
        SurvivorEntity s = survivor(0, 1000);
        s.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42427_));
        order(s, SurvivorCommandPacket.Command.STONE);
        // At least 6 Items.f_42594_ must be in hand or pack within 3000 ticks, and at least 6
        // source blocks must be gone, leaving 5037 or fewer.
        assertTrue(tickUntil(3000, () -> count(s, Items.f_42594_) >= 6), "log " + s.workLog);
        assertTrue(blocks(a, b, Blocks.f_50069_) <= 41 * 41 * 3 - 6, "stone dug out");
    }

    @Test
    void farmOrderHarvestsRipeWheatAndReplantsIt() {
        BlockPos c = new BlockPos(1000, 4, 0);
        // Three cells in a row at offsets x 2 to 4, z 2 each get Blocks.f_50093_ below and a
        // Blocks.f_50092_ state from m_52289_(7) on top.
        for (int x = 2; x < 5; x++) {
            level.m_7731_(c.m_7918_(x, -1, 2), Blocks.f_50093_.m_49966_(), 3);
            level.m_7731_(c.m_7918_(x, 0, 2), ((CropBlock) Blocks.f_50092_).m_52289_(7), 3);
        }
        SurvivorEntity s = survivor(1000, 0, new ItemStack(Items.f_42405_), new ItemStack(Items.f_42404_));
        s.inventory().m_6211_();
        order(s, SurvivorCommandPacket.Command.FARM);
        BlockPos a = c.m_7918_(2, 0, 2), b = c.m_7918_(4, 0, 2);
        // Replanted from the seeds the harvest dropped; a seed left in hand may leave a spot fallow.
        assertTrue(tickUntil(2400, () -> count(s, Items.f_42405_) >= 1 && blocks(a, b, Blocks.f_50092_) >= 1
                && BlockPos.m_121990_(a, b).allMatch(p -> level.m_8055_(p).m_60795_() || level.m_8055_(p).m_61143_(CropBlock.f_52244_) < 7)),
                "log " + s.workLog);
    }

    @Test
    void wallOrderPlacesItsBlueprintBlocks() {
        // The pack holds exactly 64 Items.f_42594_, and the counting box spans x 1984 to 2016, y 3
        // to 8 and z -16 to 16 around the survivor at x 2000.
        SurvivorEntity s = survivor(2000, 0, new ItemStack(Items.f_42594_, 64));
        order(s, SurvivorCommandPacket.Command.BUILD_WALL);
        BlockPos a = new BlockPos(1984, 3, -16), b = new BlockPos(2016, 8, 16);
        assertTrue(tickUntil(1500, () -> blocks(a, b, Blocks.f_50652_) >= 4), "log " + s.workLog + " note " + s.workNote);
        // Pack plus placed Blocks.f_50652_ must still total 64, so every block placed used up one
        // item from the pack.
        assertEquals(64, count(s, Items.f_42594_) + blocks(a, b, Blocks.f_50652_), "each block came from the pack");
    }

    @Test
    void withoutAPickaxeTheyCraftOneAtTheCampTable() {
        // No order is sent in this test; the survivor must start crafting on its own at the block
        // 2 east and 2 south.
        level.m_7731_(new BlockPos(3002, 4, 2), Blocks.f_50091_.m_49966_(), 3);
        SurvivorEntity s = survivor(3000, 0, new ItemStack(Items.f_42647_, 8), new ItemStack(Items.f_42398_, 4));
        assertTrue(tickUntil(1500, () -> count(s, Items.f_42422_) == 1), "log " + s.workLog);
        // Starting from 8 Items.f_42647_ and 4 Items.f_42398_, one Items.f_42422_ must leave 5 and
        // 2, so the craft used 3 of the first and 2 of the second.
        assertEquals(5, count(s, Items.f_42647_), "three planks went into it");
        assertEquals(2, count(s, Items.f_42398_));
    }

    @Test
    void rawIronIsSmeltedAtTheCampFurnaceAndBeefCookedOnTheFire() {
        level.m_7731_(new BlockPos(4002, 4, 2), Blocks.f_50094_.m_49966_(), 3);
        level.m_7731_(new BlockPos(3998, 4, 2), Blocks.f_50683_.m_49966_(), 3);
        SurvivorEntity s = survivor(4000, 0, new ItemStack(Items.f_151050_, 2), new ItemStack(Items.f_42413_),
                new ItemStack(Items.f_42579_, 2));
        // Only one of the two Items.f_151050_ needs to have turned into Items.f_42416_, but both
        // Items.f_42579_ must become Items.f_42580_, with none of them left.
        assertTrue(tickUntil(3000, () -> count(s, Items.f_42416_) >= 1 && count(s, Items.f_42580_) == 2), "log " + s.workLog);
        assertEquals(0, count(s, Items.f_42579_));
    }

    @Test
    void aFullPackIsEmptiedIntoTheCampChest() {
        BlockPos chest = new BlockPos(5002, 4, 2);
        level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 3);
        // 23 stacks of 64 make 1472 items. Stored plus kept must equal 1472, so nothing is lost,
        // and the survivor keeps exactly 16.
        ItemStack[] full = new ItemStack[23];
        for (int i = 0; i < 23; i++) full[i] = new ItemStack(Items.f_42594_, 64);
        SurvivorEntity s = survivor(5000, 0, full);
        BaseContainerBlockEntity box = (BaseContainerBlockEntity) level.m_7702_(chest);
        assertTrue(tickUntil(1500, () -> !box.m_7983_()), "log " + s.workLog);
        int stored = 0;
        for (int i = 0; i < box.m_6643_(); i++) stored += box.m_8020_(i).m_41613_();
        assertEquals(23 * 64, stored + count(s, Items.f_42594_));
        assertEquals(16, count(s, Items.f_42594_), "a stack's worth kept");
    }

    @Test
    void aRecordFromThePackGoesIntoTheCampJukebox() {
        BlockPos box = new BlockPos(6002, 4, 2);
        level.m_7731_(box, Blocks.f_50131_.m_49966_(), 3);
        SurvivorEntity s = survivor(6000, 0, new ItemStack(Items.f_42701_));
        s.setMood(40);
        // Waits for the jukebox's f_54254_ property to become true; the record must then be gone
        // from both the pack and the hand.
        assertTrue(tickUntil(1500, () -> level.m_8055_(box).m_61143_(JukeboxBlock.f_54254_)), "log " + s.workLog);
        assertEquals(0, count(s, Items.f_42701_));
    }

    /**
     * A block of rock east of x and a survivor with a pickaxe whose mine face lies 30 blocks in;
     * the charge cell is 2 blocks past the face.
     */
    static SurvivorEntity blaster(int x, ItemStack... pack) {
        // Fills x+25 to x+40, y 1 to 3 and z -5 to 5 with Blocks.f_50069_, 16 by 3 by 11, which is
        // 528 blocks.
        for (BlockPos p : BlockPos.m_121940_(rockFrom(x), rockTo(x))) level.m_7731_(p, Blocks.f_50069_.m_49966_(), 3);
        SurvivorEntity s = survivor(x, 0, pack);
        // Not a MINER: a miner puts MineJob (it wants 24 iron) ahead of the blast and tunnels from the face.
        s.traits.clear();
        s.traits.add(Trait.BRAVE);
        s.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42385_));
        // mineFace and mineDir are set directly, so the survivor starts from a face 30 blocks east
        // of it without having dug its way there.
        s.mineFace = new BlockPos(x + 30, 3, 0);
        s.mineDir = Direction.EAST;
        return s;
    }

    /**
     * Corners of the rock box that blaster fills and that the blast tests count within.
     */
    static BlockPos rockFrom(int x) { return new BlockPos(x + 25, 1, -5); }

    static BlockPos rockTo(int x) { return new BlockPos(x + 40, 3, 5); }

    @Test
    void aChargeSetPastTheMineFaceBlastsTheRockOut() {
        SurvivorEntity s = blaster(7000, new ItemStack(Items.f_41996_, 2), new ItemStack(Items.f_42409_));
        // Done when more than 20 of the 528 rock blocks are gone, leaving fewer than 508; at least
        // one of the two Items.f_41996_ must have been used.
        assertTrue(tickUntil(2500, () -> blocks(rockFrom(7000), rockTo(7000), Blocks.f_50069_) < 16 * 11 * 3 - 20), "log " + s.workLog);
        assertTrue(count(s, Items.f_41996_) < 2, "a charge was used");
    }

    @Test
    void aChargeLeftStandingAtTheCellIsLitWithoutASecondOne() {
        SurvivorEntity s = blaster(13000, new ItemStack(Items.f_41996_), new ItemStack(Items.f_42409_));
        // A Blocks.f_50077_ is placed in advance at x 13032, two past the face at x 13030. With
        // one Items.f_41996_ in the pack, keeping that one means the placed block was lit instead.
        level.m_7731_(new BlockPos(13032, 3, 0), Blocks.f_50077_.m_49966_(), 3);
        assertTrue(tickUntil(2500, () -> blocks(rockFrom(13000), rockTo(13000), Blocks.f_50069_) < 16 * 11 * 3 - 20), "log " + s.workLog);
        assertEquals(1, count(s, Items.f_41996_), "the standing charge was used");
    }

    @Test
    void aMedicWithOnlyAnInjectorWalksUpToItsPatientAndTreatsIt() {
        // The patient stands 8 blocks east with health 6. The medic has two injectors, and once
        // one is used the patient must be at 10 or more, as the +4 of one injection gives.
        SurvivorEntity patient = survivor(10008, 0);
        patient.m_21557_(true);
        patient.m_21153_(6);
        SurvivorEntity medic = survivor(10000, 0, new ItemStack(NeoItems.NANITE_INJECTOR.get(), 2));
        medic.traits.clear();
        // Traits are replaced with MEDIC alone, so the treatment has to come from that trait.
        medic.traits.add(Trait.MEDIC);
        assertTrue(tickUntil(400, () -> count(medic, NeoItems.NANITE_INJECTOR.get()) == 1), "log " + medic.workLog);
        assertTrue(patient.m_21223_() >= 10 && patient.m_21023_(NeoEffects.NANITE_SHIELD.get()), "healed and shielded");
    }

    @Test
    void aWildHorseIsRiddenUntilTameThenSaddled() {
        Horse h = EntityType.f_20457_.m_20615_(level);
        h.m_6027_(8005.5, 4, 0.5);
        level.m_7967_(h);
        SurvivorEntity s = survivor(8000, 0, new ItemStack(Items.f_42450_));
        // The budget is 8000 ticks, far more than the other jobs get. Afterwards the horse's
        // m_30615_ must equal the survivor's m_20148_.
        assertTrue(tickUntil(8000, () -> h.m_30614_() && h.m_6254_()), "log " + s.workLog);
        assertEquals(s.m_20148_(), h.m_30615_());
    }

    @Test
    void breadIsTossedToTwoVillagersUntilBothAreWillingToBreed() {
        // Three Blocks.f_50028_ states with BedBlock.f_49440_ set to HEAD go at x 9008, 9010 and
        // 9012. The two villagers stand at x 9004.5, at z -2.5 and z 3.5.
        for (int i = 0; i < 3; i++)
            level.m_7731_(new BlockPos(9008 + 2 * i, 4, 0), Blocks.f_50028_.m_49966_().m_61124_(BedBlock.f_49440_, BedPart.HEAD), 3);
        Villager[] v = new Villager[2];
        for (int i = 0; i < 2; i++) {
            v[i] = EntityType.f_20492_.m_20615_(level);
            v[i].m_6027_(9004.5, 4, 6 * i - 2.5);
            level.m_7967_(v[i]);
        }
        SurvivorEntity s = survivor(9000, 0, new ItemStack(Items.f_42406_, 30));
        assertTrue(tickUntil(2000, () -> v[0].m_35506_() && v[1].m_35506_()), "log " + s.workLog);
        // Starting from 30 Items.f_42406_, 24 left means 6 were used, three for each villager.
        assertEquals(24, count(s, Items.f_42406_), "three loaves each");
    }

    @Test
    void aCampfireCraftedAtAFarTableIsCarriedToCampAndSetDownOnce() {
        // The table stands 9 blocks east, away from the camp, and the pack holds the makings for
        // the campfire.
        level.m_7731_(new BlockPos(11009, 4, 0), Blocks.f_50091_.m_49966_(), 3);
        SurvivorEntity s = survivor(11000, 0, new ItemStack(Items.f_42579_), new ItemStack(Items.f_42398_, 6),
                new ItemStack(Items.f_42413_, 2), new ItemStack(Items.f_41837_, 6));
        s.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42385_));
        BlockPos camp = new BlockPos(11000, 4, 0);
        // Exactly one Blocks.f_50683_ must appear in the 11 by 3 by 11 box around the camp, so the
        // campfire is set down once and not repeated.
        assertTrue(tickUntil(1500, () -> blocks(camp.m_7918_(-5, -1, -5), camp.m_7918_(5, 1, 5), Blocks.f_50683_) == 1),
                "log " + s.workLog);
        // One campfire's makings went into it; the rest stay in the pack.
        assertEquals(1, count(s, Items.f_42413_));
    }

    @Test
    void aBookEnchantedAtTheCampTableBecomesAnEnchantedBook() {
        level.m_7731_(new BlockPos(12002, 4, 2), Blocks.f_50201_.m_49966_(), 3);
        SurvivorEntity s = survivor(12000, 0, new ItemStack(Items.f_42534_, 3));
        // The hand holds one Items.f_42517_ and xpLevel is set to 30. One Items.f_42690_ must
        // appear, with no Items.f_42517_ left in the hand or pack.
        s.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42517_));
        s.xpLevel = 30;
        assertTrue(tickUntil(1500, () -> count(s, Items.f_42690_) == 1), "log " + s.workLog);
        assertEquals(0, count(s, Items.f_42517_));
    }
}
