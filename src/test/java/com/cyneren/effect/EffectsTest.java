/*
 * Drives the mod's status effects through real server ticks and item use. Whip hits build static
 * in stacks. Each stack lowers the speed attribute by 6%, and from three stacks on a heal of 1 is
 * blocked; the fifth hit turns the stacks into GLITCH. Tagging a player draws an idle knight onto
 * it while a knight with a target keeps that target, and DISRUPTED clears a target and slows.
 * Hazard armour shortens or bars static, and the nanite injector clears static, heals and then
 * refuses new static for a while.
 */
package com.cyneren.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.NeoScene;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import java.nio.file.Path;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EffectsTest {
    @TempDir
    Path dir;

    @Test
    void whipCracksStackStaticThatSlowsAndBlocksSmallHealsUntilTheFifthGlitches() throws Exception {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = Main.join(server, "Dev");
        Mob golem = NeoScene.spawn(level, EntityType.f_20460_, 0.5, 4.5);
        golem.m_21557_(true);
        ItemStack whip = new ItemStack(NeoItems.NEON_WHIP.get());
        player.m_21008_(InteractionHand.MAIN_HAND, whip);
        // Read once before any hit; each later check expects speed × (1 − 0.06 × stacks), so four
        // stacks leave 0.76 of it.
        double speed = golem.m_21133_(Attributes.f_22279_);
        for (int stacks = 1; stacks <= 4; stacks++) {
            // Set back to the same spot before every swing so each hit starts from one known
            // position in the whip's reach.
            golem.m_6027_(0.5, 4, 4.5);
            player.f_8941_.m_6261_(player, level, whip, InteractionHand.MAIN_HAND);
            assertEquals(stacks, NeoEffects.staticStacks(golem));
            assertEquals(speed * (1 - 0.06 * stacks), golem.m_21133_(Attributes.f_22279_), 1e-9);
            // Heals of 1 and then 2 probe the threshold. Below 3 stacks both land, for health + 3
            // in total. From 3 stacks on the heal of 1 is dropped and only the 2 lands, giving
            // health + 2.
            float health = golem.m_21223_();
            golem.m_5634_(1.0F);
            assertEquals(stacks >= 3 ? health : health + 1, golem.m_21223_());
            golem.m_5634_(2.0F);
            assertEquals(stacks >= 3 ? health + 2 : health + 3, golem.m_21223_());
            // Stacks must outlast these 17 ticks between swings, or the stack count checked on the
            // next pass would fall short.
            Main.tick(server, 17);
        }
        golem.m_6027_(0.5, 4, 4.5);
        player.f_8941_.m_6261_(player, level, whip, InteractionHand.MAIN_HAND);
        // The fifth hit consumes all stacks into GLITCH, so the speed check expects the exact
        // baseline again.
        assertEquals(0, NeoEffects.staticStacks(golem));
        assertTrue(golem.m_21023_(NeoEffects.GLITCH.get()));
        assertEquals(speed, golem.m_21133_(Attributes.f_22279_), 1e-9);
        // One tick past GLITCH_TICKS, so the effect must have run out.
        Main.tick(server, NeoEffects.GLITCH_TICKS + 1);
        assertFalse(golem.m_21023_(NeoEffects.GLITCH.get()));
        Main.stopServer(server);
    }

    @Test
    void taggedHostsDrawIdleNeoAndDisruptedNeoLoseTheirTarget() throws Exception {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = Main.join(server, "Dev");
        Mob far = NeoScene.spawn(level, NeoEntities.KNIGHT.get(), 0.5, 40.5);
        // Held to its block: a random stroll could take it within its 32-block sight of the player
        // (or out of the tag's 48) before the tag; its targeting stays on.
        far.m_21446_(far.m_20183_(), 1);
        // This knight is given the cow as its target before the tag, and afterwards must still
        // hold it: tagging draws only idle NEO.
        Mob busy = NeoScene.spawn(level, NeoEntities.KNIGHT.get(), -29.5, -29.5);
        Mob cow = NeoScene.spawn(level, EntityType.f_20557_, -30.5, -29.5);
        busy.m_21557_(true);
        busy.m_6710_(cow);
        // Before the tag, 40 ticks with no target on far show that it does not find the player by
        // itself.
        Main.tick(server, 40);
        assertNull(far.m_5448_());
        NeoEffects.tag(player, 200);
        Main.tick(server, 21);
        assertSame(player, far.m_5448_());
        assertSame(cow, busy.m_5448_());

        double speed = far.m_21133_(Attributes.f_22279_);
        // DISRUPTED for 100 ticks; 4 ticks later far must have dropped the player and run at 15%
        // of the speed read just before.
        far.m_7292_(new MobEffectInstance(NeoEffects.DISRUPTED.get(), 100));
        Main.tick(server, 4);
        assertNull(far.m_5448_());
        assertEquals(speed * 0.15, far.m_21133_(Attributes.f_22279_), 1e-6);
        Main.stopServer(server);
    }

    @Test
    void hazardGearShortensOrBarsStaticAndTheNaniteInjectorCleansAndShields() throws Exception {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        Mob zombie = NeoScene.spawn(level, EntityType.f_20501_, 5.5, 0.5);
        zombie.m_8061_(EquipmentSlot.HEAD, new ItemStack(NeoItems.HAZARD_HELMET.get()));
        zombie.m_8061_(EquipmentSlot.FEET, new ItemStack(NeoItems.HAZARD_BOOTS.get()));
        // With only helmet and boots worn, static of 160 becomes 96, which is 160 × 0.6.
        NeoEffects.addStatic(zombie, 160);
        assertEquals(96, zombie.m_21124_(NeoEffects.STATIC.get()).m_19557_());
        zombie.m_8061_(EquipmentSlot.CHEST, new ItemStack(NeoItems.HAZARD_CHESTPLATE.get()));
        zombie.m_8061_(EquipmentSlot.LEGS, new ItemStack(NeoItems.HAZARD_LEGGINGS.get()));
        // Static is removed first so the full set is tested from zero stacks.
        zombie.m_21195_(NeoEffects.STATIC.get());
        NeoEffects.addStatic(zombie, 160);
        // With all four pieces on, GLITCH is refused and the static add leaves no stacks.
        assertFalse(zombie.m_7292_(new MobEffectInstance(NeoEffects.GLITCH.get(), 100)));
        assertEquals(0, NeoEffects.staticStacks(zombie));

        ServerPlayer player = Main.join(server, "Dev");
        // Health is lowered to 10 so the injector's heal shows: 14 is expected, a gain of 4.
        player.m_21153_(10.0F);
        NeoEffects.addStatic(player, 160);
        NeoEffects.addStatic(player, 160);
        ItemStack injector = new ItemStack(NeoItems.NANITE_INJECTOR.get(), 2);
        player.m_21008_(InteractionHand.MAIN_HAND, injector);
        // One use takes one injector from the stack of 2, clears both static stacks and heals.
        player.f_8941_.m_6261_(player, level, injector, InteractionHand.MAIN_HAND);
        assertEquals(0, NeoEffects.staticStacks(player));
        assertEquals(14.0F, player.m_21223_());
        assertEquals(1, injector.m_41613_());
        // Static right after the injection is refused, which is the shield.
        NeoEffects.addStatic(player, 160);
        assertEquals(0, NeoEffects.staticStacks(player));
        // 60 × 20 + 1 = 1201 ticks, one past a minute at 20 ticks per second. After that the
        // shield must be gone and static adds a stack again.
        Main.tick(server, 60 * 20 + 1);
        NeoEffects.addStatic(player, 160);
        assertEquals(1, NeoEffects.staticStacks(player));
        Main.stopServer(server);
    }
}
