/*
 * Checks in a running server that a charged purifier turns blocks infected by a blast back into
 * the vanilla blocks they were. The test infects around one position through InfectionManager and
 * confirms the top block became live neon turf. It then places a purifier a few blocks away,
 * charges it with one energy cell from the player's main hand, runs 400 ticks, and expects both
 * layers restored with nothing corrupted left nearby.
 */
package com.cyneren.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.cyneren.infection.InfectionManager;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoItems;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PurifierTest {
    @TempDir
    Path dir;

    @Test
    void chargedPurifierRestoresTheOriginalBlocks() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = Main.join(server, "Dev");
        BlockPos grass = new BlockPos(5, 3, 0);
        BlockPos dirt = grass.m_7495_();
        // The assertion right after this must pass before any purifying happens, so the later
        // checks can't pass on ground that was never infected.
        InfectionManager.get(level).infectFromBlast(grass, 2, 0);
        assertSame(NeoBlocks.NEON_TURF.live().get(), level.m_8055_(grass).m_60734_());
        BlockPos purifier = new BlockPos(0, 4, 0);
        level.m_7731_(purifier, NeoBlocks.PURIFIER.get().m_49966_(), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(NeoItems.ENERGY_CELL.get()));
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(purifier), Direction.UP, purifier, false));
        // 400 ticks give the purifier its working time. After that, grass and the block under it
        // must be vanilla again, and corruptedNear must report an empty list around grass.
        Main.tick(server, 400);
        assertSame(Blocks.f_50440_, level.m_8055_(grass).m_60734_());
        assertSame(Blocks.f_50493_, level.m_8055_(dirt).m_60734_());
        assertEquals(0, InfectionManager.get(level).corruptedNear(grass, 8, 100).size());
    }
}
