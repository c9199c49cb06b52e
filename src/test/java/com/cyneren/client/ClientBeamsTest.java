/*
 * Checks that a laser pistol shot made on the client shows up in the static BEAMS list of
 * ClientBeams and is dropped after its lifetime. The server-side player is given a pistol charged
 * to 5, and the client player uses it. The size of the list is then read straight from the field,
 * through reflection, after each tick.
 */
package com.cyneren.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyneren.item.LaserPistolItem;
import com.cyneren.registry.NeoItems;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientBeamsTest {
    @TempDir
    Path dir;

    @Test
    void laserPistolBeamReachesTheClientAndAgesOut() throws ReflectiveOperationException {
        Minecraft mc = Main.startClient(dir);
        ServerPlayer twin = mc.m_91092_().m_6846_().m_11314_().get(0);
        ItemStack pistol = new ItemStack(NeoItems.LASER_PISTOL.get());
        ((LaserPistolItem) pistol.m_41720_()).setCharge(pistol, 5);
        twin.m_21008_(InteractionHand.MAIN_HAND, pistol);
        Main.tick(mc, 1);
        // The field is read once and the same list is checked after later ticks, so the test
        // relies on BEAMS being a single list that is changed in place.
        Field field = ClientBeams.class.getDeclaredField("BEAMS");
        field.setAccessible(true);
        List<?> beams = (List<?>) field.get(null);
        mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND);
        Main.tick(mc, 1);
        assertEquals(1, beams.size());
        // The pistol's beam lives 7 ticks.
        Main.tick(mc, 5);
        assertEquals(1, beams.size());
        // One tick after firing plus 5 more still shows the beam, and this seventh tick must
        // remove it.
        Main.tick(mc, 1);
        assertEquals(0, beams.size());
    }
}
