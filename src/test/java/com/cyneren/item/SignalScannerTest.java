/*
 * Checks the signal scanner's report using a player built as an anonymous ServerPlayer whose
 * m_5661_ override stores each message in the shown field. Two infectors are spawned on the
 * player's z line, one 20 blocks one way and one 45 blocks the other, and the server runs two
 * ticks. After the scanner is used, the last captured message must be the translatable key
 * message.cyneren.scanner, with 20 and "E" as its first two arguments.
 */
package com.cyneren.item;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SignalScannerTest {
    @TempDir
    Path dir;
    /**
     * Written only by the overridden m_5661_. It stays null if the scanner sends nothing, and then
     * the cast at the end fails.
     */
    Component shown;

    @Test
    void reportsTheNearestInfectorsDistance() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Dev")) {
            @Override
            public void m_5661_(Component message, boolean actionBar) {
                shown = message;
            }
        };
        player.m_6027_(0.5, 4, 0.5);
        level.m_8834_(player);
        // The player stands at x 0.5, so the infectors at x 20.5 and x -44.5 are 20 and 45 blocks
        // away, and the nearer one must be the one reported.
        for (int x : new int[] {20, -45}) {
            Entity infector = NeoEntities.INFECTOR.get().m_20615_(level);
            infector.m_6027_(x + 0.5, 4, 0.5);
            level.m_7967_(infector);
        }
        Main.tick(server, 2);
        ItemStack scanner = new ItemStack(NeoItems.SIGNAL_SCANNER.get());
        player.m_21008_(InteractionHand.MAIN_HAND, scanner);
        player.f_8941_.m_6261_(player, level, scanner, InteractionHand.MAIN_HAND);
        TranslatableContents text = (TranslatableContents) shown.m_214077_();
        assertEquals("message.cyneren.scanner", text.m_237508_());
        // Only the first two arguments are compared, through copyOf, so any further arguments the
        // message carries do not affect the test.
        assertArrayEquals(new Object[] {20, "E"}, java.util.Arrays.copyOf(text.m_237523_(), 2));
    }
}
