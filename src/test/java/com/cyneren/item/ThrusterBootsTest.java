/*
 * Drops two joined players from y 20, four blocks apart in x. Only one of them wears thruster
 * boots, in the feet slot. After 60 ticks the plain player must have lost health, ending below 20,
 * and the booted player must have more health left than the plain one. Because both fall the same
 * height side by side, the boots are the only difference between them.
 */
package com.cyneren.item;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.registry.NeoItems;
import java.nio.file.Path;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThrusterBootsTest {
    @TempDir
    Path dir;

    @Test
    void bootsSoftenFalls() {
        MinecraftServer server = Main.startServer(dir);
        ServerPlayer booted = Main.join(server, "Booted"), plain = Main.join(server, "Plain");
        booted.m_8061_(EquipmentSlot.FEET, new ItemStack(NeoItems.THRUSTER_BOOTS.get()));
        booted.m_6027_(0.5, 20, 0.5);
        plain.m_6027_(4.5, 20, 0.5);
        Main.tick(server, 60);
        assertTrue(booted.m_21223_() > plain.m_21223_() && plain.m_21223_() < 20.0F);
    }
}
