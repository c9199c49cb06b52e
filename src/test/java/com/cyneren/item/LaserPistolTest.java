/*
 * Runs one laser pistol scenario on a fresh server with a zombie 5 blocks south of the player. A
 * shot with charge 3 hurts the zombie and leaves 2. An empty pistol with one energy cell in the
 * inventory reloads to 16 instead of firing. An empty pistol with no cell returns FAIL and leaves
 * the zombie's health as it was after the first shot.
 */
package com.cyneren.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.registry.NeoItems;
import java.nio.file.Path;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LaserPistolTest {
    @TempDir
    Path dir;

    @Test
    void shootsReloadsAndClicksDry() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = Main.join(server, "Dev");
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6027_(0.5, 4, 5.5);
        level.m_7967_(zombie);
        LaserPistolItem item = (LaserPistolItem) NeoItems.LASER_PISTOL.get();
        ItemStack pistol = new ItemStack(item);
        item.setCharge(pistol, 3);
        player.m_21008_(InteractionHand.MAIN_HAND, pistol);
        player.f_8941_.m_6261_(player, level, pistol, InteractionHand.MAIN_HAND);
        // Health after the first shot is kept, so the last check can prove the dry click did no
        // damage.
        float hurt = zombie.m_21223_();
        assertTrue(hurt < 20.0F);
        assertEquals(2, item.getCharge(pistol));

        item.setCharge(pistol, 0);
        Main.tick(server, 10);
        player.m_150109_().m_36054_(new ItemStack(NeoItems.ENERGY_CELL.get()));
        player.f_8941_.m_6261_(player, level, pistol, InteractionHand.MAIN_HAND);
        // One cell fills the pistol to 16 charge and is used up, leaving slot 1 empty.
        assertEquals(16, item.getCharge(pistol));
        assertTrue(player.m_150109_().m_8020_(1).m_41619_());

        item.setCharge(pistol, 0);
        Main.tick(server, 20);
        assertEquals(InteractionResult.FAIL, player.f_8941_.m_6261_(player, level, pistol, InteractionHand.MAIN_HAND));
        assertEquals(0, item.getCharge(pistol));
        assertEquals(hurt, zombie.m_21223_());
    }
}
