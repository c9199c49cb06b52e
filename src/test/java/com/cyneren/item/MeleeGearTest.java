/*
 * Tests the plasma edge, alloy pickaxe, hardlight shield, neon whip and tendril hook on a server
 * whose config makes every plasma edge hit arc. Each test calls start() itself rather than through
 * a setup hook. hold ticks once after each swap, so the new item is in hand before it is used.
 * Zombies are frozen when spawned so their distances stay as placed, and earlier targets are
 * removed before the next tool is tried.
 */
package com.cyneren.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.NeoScene;
import com.cyneren.effect.NeoEffects;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoItems;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MeleeGearTest {
    @TempDir
    Path dir;

    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;

    /** A player at the origin looking south (+z) with a Plasma Edge whose hits always arc. */
    void start() throws Exception {
        // An arc chance of 1.0 makes every plasma edge hit arc, so the arc checks never depend on
        // luck.
        server = NeoScene.start(dir, "[weapons]\nplasmaEdgeArcChance = 1.0\n");
        level = server.m_129783_();
        player = Main.join(server, "Dev");
        hold(new ItemStack(NeoItems.PLASMA_EDGE.get()));
    }

    ItemStack hold(ItemStack item) {
        player.m_21008_(InteractionHand.MAIN_HAND, item);
        // One tick passes after every swap before the next step uses the item.
        Main.tick(server, 1);
        return item;
    }

    void use(ItemStack item) {
        player.f_8941_.m_6261_(player, level, item, InteractionHand.MAIN_HAND);
    }

    Mob zombie(double x, double z) {
        Mob mob = NeoScene.spawn(level, EntityType.f_20501_, x, z);
        // The mob is frozen so each distance and knockback check starts from where it was placed.
        mob.m_21557_(true);
        return mob;
    }

    @Test
    void plasmaEdgeShieldWhipHookAndAlloyToolsWork() throws Exception {
        start();
        // struck is 2 blocks south and next is 3 blocks east of it, so only an arc can reach next.
        Mob struck = zombie(0.5, 2.5), next = zombie(3.5, 2.5);
        player.m_5706_(struck);
        // The player's base 1 and the edge's 7, less 1.6% for the zombie's 2 armour.
        assertEquals(20 - 8 * 0.984F, struck.m_21223_(), 0.01F);
        assertEquals(1, NeoEffects.staticStacks(struck));
        assertTrue(next.m_21223_() < 20);
        assertEquals(1, NeoEffects.staticStacks(next));

        hold(new ItemStack(NeoItems.ALLOY_PICKAXE.get()));
        // 8.5 times 1.5 is 12.75 on live circuit stone, while the signal jammer gets the plain
        // 8.5.
        assertEquals(8.5F * 1.5F, player.m_36281_(NeoBlocks.CIRCUIT_STONE.live().get().m_49966_()));
        assertEquals(8.5F, player.m_36281_(NeoBlocks.SIGNAL_JAMMER.get().m_49966_()));

        ItemStack shield = hold(new ItemStack(NeoItems.HARDLIGHT_SHIELD.get()));
        use(shield);
        Main.tick(server, 5);
        struck.m_7327_(player);
        assertEquals(20.0F, player.m_21223_());
        // A blocked zombie hit leaves the shield at 20 health with a wear of 4.
        assertEquals(4, shield.m_41773_());
        player.m_6469_(DamageSource.m_19370_(struck), 500.0F);
        assertEquals(20.0F, player.m_21223_());
        // Even a 500 hit is absorbed, but it leaves the shield one short of its limit, lowered and
        // on cooldown.
        assertEquals(shield.m_41776_() - 1, shield.m_41773_());
        assertFalse(player.m_6117_());
        assertTrue(player.m_36335_().m_41519_(shield.m_41720_()));
        Main.tick(server, 16);
        // Sixteen ticks lowered take the wear down by 2, from max - 1 to max - 3.
        assertEquals(shield.m_41776_() - 3, shield.m_41773_());

        struck.m_146870_();
        next.m_146870_();
        // The old targets are removed so the whip can only reach this zombie 6 blocks south.
        Mob target = zombie(0.5, 6.5);
        ItemStack whip = hold(new ItemStack(NeoItems.NEON_WHIP.get()));
        use(whip);
        assertTrue(target.m_21223_() < 16);
        assertEquals(1, NeoEffects.staticStacks(target));
        // A negative z velocity pulls it toward the player and a positive y lifts it.
        assertTrue(target.m_20184_().f_82481_ < -0.1 && target.m_20184_().f_82480_ > 0.1);
        assertEquals(1, whip.m_41773_());

        ItemStack hook = hold(new ItemStack(NeoItems.TENDRIL_HOOK.get()));
        // Velocity is zeroed so the -1.3 pull on z comes from the hook alone.
        target.m_20256_(Vec3.f_82478_);
        use(hook);
        assertEquals(-1.3, target.m_20184_().f_82481_, 0.01);
        target.m_146870_();
        Main.tick(server, 25);
        player.m_146926_(60.0F);
        use(hook);
        // With no mob to catch, the hook moves the player south and up instead, and its wear
        // reaches 2 for two uses.
        assertTrue(player.m_20184_().f_82481_ > 0.3 && player.m_20184_().f_82480_ > 0.3);
        assertEquals(2, hook.m_41773_());

        Main.stopServer(server);
    }

    @Test
    void arcsSkipBystandersWallsStopTheWhipHookMissesAreFreeAndShieldsGuardTheFrontOnly() throws Exception {
        start();
        Mob struck = zombie(0.5, 2.5);
        Mob cow = NeoScene.spawn(level, EntityType.f_20557_, 2.5, 2.5);
        player.m_5706_(struck);
        // The cow stands 2 blocks east of struck, but the arc must leave it and the player
        // untouched.
        assertEquals(cow.m_21233_(), cow.m_21223_());
        assertEquals(20.0F, player.m_21223_());
        assertEquals(0, NeoEffects.staticStacks(player));
        struck.m_146870_();
        cow.m_146870_();

        Mob behindWall = zombie(0.5, 5.5);
        // A block at z = 3 stands between the player and the zombie at 5.5.
        level.m_7731_(new BlockPos(0, 5, 3), Blocks.f_50069_.m_49966_(), 3);
        ItemStack whip = hold(new ItemStack(NeoItems.NEON_WHIP.get()));
        use(whip);
        assertEquals(20.0F, behindWall.m_21223_());
        // A whip stopped by the wall causes no wear but still starts its cooldown.
        assertEquals(0, whip.m_41773_());
        assertTrue(player.m_36335_().m_41519_(whip.m_41720_()));

        player.m_146926_(-60.0F);
        ItemStack hook = hold(new ItemStack(NeoItems.TENDRIL_HOOK.get()));
        use(hook);
        assertEquals(0, hook.m_41773_());
        Main.tick(server, 10);
        // A hook miss costs no wear and leaves no cooldown 10 ticks later.
        assertFalse(player.m_36335_().m_41519_(hook.m_41720_()));

        // A shield stops nothing from behind, a hit under 3 does not wear it, and it recharges
        // only while lowered.
        ItemStack shield = hold(new ItemStack(NeoItems.HARDLIGHT_SHIELD.get()));
        use(shield);
        Main.tick(server, 5);
        Mob front = zombie(0.5, 2.5);
        // The zombie at 2.5 is in front and its 2 damage is refused; the one at -1.5 is behind, so
        // its 2 damage lands and leaves 18 health.
        assertFalse(player.m_6469_(DamageSource.m_19370_(front), 2.0F));
        assertTrue(player.m_6469_(DamageSource.m_19370_(zombie(0.5, -1.5)), 2.0F));
        // A 2-point hit is under 3, so it adds no wear.
        assertEquals(0, shield.m_41773_());
        assertEquals(18.0F, player.m_21223_());
        assertFalse(player.m_6469_(DamageSource.m_19370_(front), 5.0F));
        Main.tick(server, 16);
        // After the 5-point frontal hit and 16 ticks still raised, the wear is 6; 16 ticks lowered
        // then bring it to 4.
        assertEquals(6, shield.m_41773_());
        player.m_21253_();
        Main.tick(server, 16);
        assertEquals(4, shield.m_41773_());
        Main.stopServer(server);
    }
}
