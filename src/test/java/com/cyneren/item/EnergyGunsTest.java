/*
 * Tests energy guns on a fresh server each time, with one player at the origin facing south. The
 * tests cover charge spent per shot, the pulse rifle's burst spread over later ticks, loading an
 * energy cell when empty, and the rail cannon's charge-up and piercing. hold sets a gun's charge
 * before putting it in hand and use fires it once. zombie places a target on the player's line at
 * a given z, so each target is set by its distance south.
 */
package com.cyneren.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.registry.NeoItems;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnergyGunsTest {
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

    ItemStack hold(EnergyGunItem gun, int charge) {
        ItemStack stack = new ItemStack(gun);
        // The charge is set on this stack, and the tests read it back from the same stack with
        // getCharge.
        gun.setCharge(stack, charge);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    void use(ItemStack stack) {
        player.f_8941_.m_6261_(player, level, stack, InteractionHand.MAIN_HAND);
    }

    Zombie zombie(double z) {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        // x = 0.5 puts the zombie on the player's line, so only z sets how far away it is.
        zombie.m_6027_(0.5, 4, z);
        level.m_7967_(zombie);
        return zombie;
    }

    @Test
    void pulseRifleFiresThreeShotsOverTheNextTicks() {
        PulseRifleItem rifle = (PulseRifleItem) NeoItems.PULSE_RIFLE.get();
        ItemStack stack = hold(rifle, 10);
        // Near enough that the burst's spread (gaussian, at most 0.15 a side) still hits it.
        Zombie zombie = zombie(3.5);
        use(stack);
        // Charge 10 drops to 9 at once, to 8 within 3 ticks and to 7 by 23 ticks: three shots, one
        // charge each.
        assertEquals(9, rifle.getCharge(stack));
        assertTrue(zombie.m_21223_() < 20.0F);
        Main.tick(server, 3);
        assertEquals(8, rifle.getCharge(stack));
        Main.tick(server, 20);
        assertEquals(7, rifle.getCharge(stack));
    }

    @Test
    void pulseRifleBurstStopsWhenPutAway() {
        PulseRifleItem rifle = (PulseRifleItem) NeoItems.PULSE_RIFLE.get();
        ItemStack stack = hold(rifle, 10);
        use(stack);
        // Changing this field to 1 for 3 ticks and back is the put-away; the charge staying at 9
        // shows the rest of the burst was dropped, not held back.
        player.m_150109_().f_35977_ = 1;
        Main.tick(server, 3);
        player.m_150109_().f_35977_ = 0;
        Main.tick(server, 10);
        assertEquals(9, rifle.getCharge(stack));
    }

    @Test
    void emptyGunLoadsACellInsteadOfFiring() {
        PulseRifleItem rifle = (PulseRifleItem) NeoItems.PULSE_RIFLE.get();
        ItemStack stack = hold(rifle, 0);
        Zombie zombie = zombie(4.5);
        // Two cells go in; afterwards slot 1 holds one, so one cell was used to reach full charge
        // and the zombie stays at 20.
        player.m_150109_().m_36054_(new ItemStack(NeoItems.ENERGY_CELL.get(), 2));
        use(stack);
        assertEquals(rifle.maxCharge(stack), rifle.getCharge(stack));
        assertEquals(1, player.m_150109_().m_8020_(1).m_41613_());
        assertEquals(20.0F, zombie.m_21223_());
    }

    @Test
    void railCannonFiresOnlyWhenChargedAndPiercesUpToAWall() {
        RailCannonItem cannon = (RailCannonItem) NeoItems.RAIL_CANNON.get();
        ItemStack stack = hold(cannon, 2);
        Zombie first = zombie(4.5), second = zombie(6.5), walled = zombie(10.5);
        // A block stands between the player and the first zombie at z = 2, and another between the
        // second and third at z = 8.
        level.m_7731_(new BlockPos(0, 5, 2), Blocks.f_50058_.m_49966_(), 3);
        level.m_7731_(new BlockPos(0, 5, 8), Blocks.f_50069_.m_49966_(), 3);
        use(stack);
        // A 20-tick draw is too short: the charge stays at 2 and the first zombie is unhurt.
        Main.tick(server, 20);
        player.m_21253_();
        assertEquals(2, cannon.getCharge(stack));
        assertEquals(20.0F, first.m_21223_());

        use(stack);
        // A 30-tick draw fires and spends one charge. It hits both zombies before the z = 8 block,
        // spares the third and clears the z = 2 block.
        Main.tick(server, 30);
        player.m_21253_();
        assertEquals(1, cannon.getCharge(stack));
        assertTrue(first.m_21223_() < 20.0F && second.m_21223_() < 20.0F);
        assertEquals(20.0F, walled.m_21223_());
        assertTrue(level.m_8055_(new BlockPos(0, 5, 2)).m_60795_());
    }
}
