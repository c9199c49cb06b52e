/*
 * Drives the survivor talk screen through real button clicks on a started client. talkTo builds
 * each scene and stores the client, the server-side player and the survivor in fields that the
 * tests read afterwards. button finds a button by its translation key and click presses it. The
 * tests then check the survivor's leader, its backpack and the player's inventory. Trust 100 is
 * used where orders must work and trust 0 where they must be locked.
 */
package com.cyneren.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.registry.NeoEntities;
import com.cyneren.survivor.SurvivorEntity;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SurvivorTalkScreenTest {
    @TempDir
    Path dir;

    /**
     * These three fields are set only by talkTo, so each test must call it before reading them.
     */
    private Minecraft mc;
    private ServerPlayer twin;
    private SurvivorEntity survivor;

    // Starts the client, spawns a survivor beside the player with the given trust and uses it with an empty hand.
    private SurvivorTalkScreen talkTo(int trust) {
        mc = Main.startClient(dir);
        twin = mc.m_91092_().m_6846_().m_11314_().get(0);
        survivor = NeoEntities.SURVIVOR.get().m_20615_(mc.m_91092_().m_129783_());
        survivor.m_6034_(2.5, 4, 0.5);
        mc.m_91092_().m_129783_().m_7967_(survivor);
        // Trust is added for this player's UUID before the interaction, so the screen opens with
        // that trust already in place.
        survivor.addTrust(twin.m_20148_(), trust);
        twin.m_36157_(survivor, InteractionHand.MAIN_HAND);
        Main.tick(mc, 1);
        return assertInstanceOf(SurvivorTalkScreen.class, mc.f_91080_);
    }

    /**
     * Returns the first child whose message is a translatable with the key screen.cyneren.btn.
     * followed by the given name. orElseThrow fails the test when no such button exists, so every
     * lookup also checks that the button is there.
     */
    private static Button button(SurvivorTalkScreen screen, String key) {
        return screen.m_6702_().stream().map(Button.class::cast)
                .filter(b -> b.m_6035_().m_214077_() instanceof TranslatableContents t
                        && t.m_237508_().equals("screen.cyneren.btn." + key))
                .findFirst().orElseThrow();
    }

    private static void click(Button b) {
        // Presses one pixel in from the button's top-left corner with mouse button 0.
        b.m_6375_(b.f_93620_ + 1, b.f_93621_ + 1, 0);
    }

    @Test
    void followButtonOrdersTheSurvivorAndTheScreenRefreshesInPlace() {
        SurvivorTalkScreen screen = talkTo(100);
        click(button(screen, "follow"));
        assertEquals(twin.m_20148_(), survivor.leaderId());
        Main.tick(mc, 1);
        // The same screen object must still be current after a tick, and it must now offer a
        // dismiss button, since button throws if none is found.
        assertSame(screen, mc.f_91080_);
        button(screen, "dismiss");
    }

    @Test
    void theInventoryButtonOpensTheBackpackWhereAShiftClickTakesAStackOut() {
        SurvivorTalkScreen talk = talkTo(100);
        // Five items go into the survivor's first backpack slot before the inventory button is
        // pressed.
        survivor.inventory().m_6836_(0, new ItemStack(Items.f_42406_, 5));
        click(button(talk, "inventory"));
        Main.tick(mc, 1);
        ContainerScreen screen = assertInstanceOf(ContainerScreen.class, mc.f_91080_);
        Slot first = screen.m_6262_().m_38853_(0);
        assertTrue(first.m_7993_().m_150930_(Items.f_42406_), "the pack as the server has it");
        // This key stays down through the click below, which must empty the survivor's slot and
        // leave all 5 items with the player. On a screen 320 pixels wide the menu's left edge is
        // (320 - 176) / 2 = 72, and the click adds the slot's offset plus 8.
        mc.f_91066_.f_92090_.m_7249_(true);
        // The menu's 176 by 168 pixels sit in the middle of the screen.
        screen.m_6375_((screen.f_96543_ - 176) / 2 + first.f_40220_ + 8, (screen.f_96544_ - 168) / 2 + first.f_40221_ + 8, 0);
        assertTrue(survivor.inventory().m_8020_(0).m_41619_());
        assertEquals(5, twin.m_150109_().m_18947_(Items.f_42406_));
    }

    @Test
    void anUntrustingSurvivorLocksItsOrdersAndRefusesToFollow() {
        SurvivorTalkScreen screen = talkTo(0);
        // At trust 0 the guard button is present but inactive, and clicking follow must leave the
        // survivor without a leader.
        assertFalse(button(screen, "guard").f_93623_);
        click(button(screen, "follow"));
        assertNull(survivor.leaderId());
    }
}
