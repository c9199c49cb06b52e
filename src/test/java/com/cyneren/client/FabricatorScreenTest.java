/*
 * Checks that using a Fabricator on the integrated server opens a FabricatorScreen on the client.
 * The server-side player uses the block at (2, 4, 0) with its main hand, and one client tick
 * carries the result across. The current screen must then be a FabricatorScreen whose menu is a
 * FabricatorMenu.
 */
package com.cyneren.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.cyneren.fabricator.FabricatorMenu;
import com.cyneren.registry.NeoBlocks;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FabricatorScreenTest {
    @TempDir
    Path dir;

    @Test
    void usingAFabricatorOpensItsScreenOnItsMenu() {
        Minecraft mc = Main.startClient(dir);
        ServerLevel level = mc.m_91092_().m_129783_();
        ServerPlayer twin = mc.m_91092_().m_6846_().m_11314_().get(0);
        BlockPos pos = new BlockPos(2, 4, 0);
        level.m_7731_(pos, NeoBlocks.FABRICATOR.get().m_49966_(), 3);
        twin.f_8941_.m_7179_(twin, level, twin.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        Main.tick(mc, 1);
        FabricatorScreen screen = assertInstanceOf(FabricatorScreen.class, mc.f_91080_);
        assertInstanceOf(FabricatorMenu.class, screen.m_6262_());
        // Matching f_38840_ between the server player's open menu and the screen's menu ties the
        // screen to the menu the server opened, not just to any menu of that type.
        assertEquals(twin.f_36096_.f_38840_, screen.m_6262_().f_38840_);
    }
}
