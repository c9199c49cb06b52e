/*
 * Checks the air jump of Thruster Boots from the client side. fallingWithBoots puts the boots on
 * the server player and lets two ticks pass on the ground. It then lifts the client player to the
 * given height and lets it fall for three ticks. jumpAndGetUpwardSpeed presses the jump key for a
 * single tick and reads the client player's vertical speed, where a positive value means lift.
 */
package com.cyneren.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.registry.NeoItems;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThrusterJumpTest {
    @TempDir
    Path dir;

    private Minecraft mc;

    // A client whose player wears Thruster Boots, stands on the ground (which refills the air jumps), then falls.
    private ServerPlayer fallingWithBoots(double y) {
        mc = Main.startClient(dir);
        // The key is released first so that no press carries over into the setup ticks.
        mc.f_91066_.f_92089_.m_7249_(false);
        ServerPlayer twin = mc.m_91092_().m_6846_().m_11314_().get(0);
        twin.m_8061_(EquipmentSlot.FEET, new ItemStack(NeoItems.THRUSTER_BOOTS.get()));
        Main.tick(mc, 2);
        mc.f_91074_.m_6034_(0.5, y, 0.5);
        Main.tick(mc, 3);
        return twin;
    }

    private double jumpAndGetUpwardSpeed() {
        mc.f_91066_.f_92089_.m_7249_(true);
        Main.tick(mc, 1);
        mc.f_91066_.f_92089_.m_7249_(false);
        return mc.f_91074_.m_20184_().f_82480_;
    }

    @Test
    void jumpInMidAirWithThrusterBootsLiftsThePlayerAndReachesTheServer() {
        ServerPlayer twin = fallingWithBoots(12);
        // A fall distance of 5 is set on the server player so that the jump's effect on it shows
        // after one tick.
        twin.f_19789_ = 5F;
        double y = mc.f_91074_.m_20186_();
        mc.f_91066_.f_92089_.m_7249_(true);
        Main.tick(mc, 1);
        // The server's handler clears the fall distance it would otherwise have grown.
        assertEquals(0F, twin.f_19789_);
        Main.tick(mc, 1);
        assertTrue(mc.f_91074_.m_20186_() > y, "rose from " + y + " to " + mc.f_91074_.m_20186_());
    }

    @Test
    void anOpenScreenOrAnAirJumpBeyondTheConfiguredCountGivesNoLift() {
        // From height 40 the player is still falling during all three jumps, so a speed below zero
        // means no lift was given.
        fallingWithBoots(40);
        mc.m_91152_(new TitleScreen());
        assertTrue(jumpAndGetUpwardSpeed() < 0);
        mc.m_91152_(null);
        // After one tick with the screen closed, the first air jump must lift. Ten ticks later a
        // second one must not, because the single air jump is already spent while still in
        // mid-air.
        Main.tick(mc, 1);
        assertTrue(jumpAndGetUpwardSpeed() > 0);
        Main.tick(mc, 10);
        // One air jump by default.
        assertTrue(jumpAndGetUpwardSpeed() < 0);
    }
}
