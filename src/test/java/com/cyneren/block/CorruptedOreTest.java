/*
 * Checks what drops when a corrupted ore is broken by a player. An ore set in the world and then
 * infected through InfectionManager must turn into the live corrupted ore. Broken, it must drop
 * both the ore's own drop and a Neon Shard. A corrupted ore placed directly, with nothing recorded
 * under it, must drop only the shard. breakAndCollect does the breaking and gathers the item types
 * that fall.
 */
package com.cyneren.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.cyneren.infection.InfectionManager;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoItems;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CorruptedOreTest {
    @TempDir
    Path dir;

    @Test
    void brokenCorruptedOreDropsTheOriginalOresDropAndShards() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = Main.join(server, "Dev");
        BlockPos pos = new BlockPos(4, 3, 0);
        level.m_7731_(pos, Blocks.f_49996_.m_49966_(), 3);
        InfectionManager.get(level).infectFromOutside(pos);
        assertSame(NeoBlocks.CORRUPTED_ORE.live().get(), level.m_8055_(pos).m_60734_());
        // The held item is set once and used for both breaks below.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42385_));
        assertEquals(Set.of(Items.f_151050_, NeoItems.NEON_SHARD.get()), breakAndCollect(player, level, pos));
        // An ore placed as it is, with no recorded original, gives only its own drop.
        BlockPos placed = new BlockPos(-4, 3, 0);
        level.m_7731_(placed, NeoBlocks.CORRUPTED_ORE.live().get().m_49966_(), 3);
        assertEquals(Set.of(NeoItems.NEON_SHARD.get()), breakAndCollect(player, level, placed));
    }

    /**
     * Breaks the block as the player and returns the distinct item types lying within one block of
     * it, so stack sizes and repeated items do not count. The two positions tested sit 8 blocks
     * apart on x, at 4 and -4, so their search boxes, grown by one block, never overlap and each
     * call sees only its own drops.
     */
    private static Set<Item> breakAndCollect(ServerPlayer player, ServerLevel level, BlockPos pos) {
        player.f_8941_.m_9280_(pos);
        return level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(1)).stream()
                .map(e -> e.m_32055_().m_41720_()).collect(Collectors.toSet());
    }
}
