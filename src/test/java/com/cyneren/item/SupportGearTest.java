/*
 * Tests support gear through a full client whose integrated server supplies the only player; every
 * test starts a fresh client. The helper use puts a stack in the main hand and runs it through the
 * player's server-side game mode, zombie spawns mobs in front of the player, and takesStatic tries
 * to apply STATIC. The tests cover the nanite injector on the player and on a corrupted zombie,
 * the squad tablet opening a SurvivorTalkScreen, the survivor radio recalling a follower, hazard
 * armour blocking effects once all four pieces are worn, and chrome armour reducing laser damage
 * but not a plain hit.
 */
package com.cyneren.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.client.SurvivorTalkScreen;
import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.effect.NeoEffects;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import com.cyneren.survivor.SurvivorEntity;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Runs with the client, whose in-process server holds the player at the origin facing south (+z).
class SupportGearTest {
    @TempDir
    Path dir;
    Minecraft mc;
    ServerPlayer player;
    ServerLevel level;

    @BeforeEach
    void start() {
        mc = Main.startClient(dir);
        // Takes entry 0 of the server's player list, which these tests treat as the client's own
        // player.
        player = mc.m_91092_().m_6846_().m_11314_().get(0);
        level = player.m_9236_();
    }

    /**
     * Returns the very stack it was given, so callers can read how many items are left after the
     * use.
     */
    ItemStack use(ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        player.f_8941_.m_6261_(player, level, stack, InteractionHand.MAIN_HAND);
        return stack;
    }

    /**
     * Spawns at z 3.5, a few blocks ahead of a player facing +z, so a shot or interaction aimed
     * forward can reach the zombie when x is near 0.5.
     */
    Zombie zombie(double x) {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6027_(x, 4, 3.5);
        level.m_7967_(zombie);
        return zombie;
    }

    /**
     * Offers 100 ticks of STATIC and returns m_7292_'s result, which the tests read as whether the
     * effect was accepted.
     */
    boolean takesStatic() {
        return player.m_7292_(new MobEffectInstance(NeoEffects.STATIC.get(), 100));
    }

    @Test
    void naniteInjectorCleansesHealsShieldsAndCures() {
        // Health starts at 10 and must end at 14, so one injector use adds exactly 4 here.
        player.m_21153_(10);
        takesStatic();
        assertEquals(1, use(new ItemStack(NeoItems.NANITE_INJECTOR.get(), 2)).m_41613_());
        assertEquals(14.0F, player.m_21223_());
        assertFalse(player.m_21023_(NeoEffects.STATIC.get()));
        // A fresh STATIC is refused after the injection, so the injector does more than remove the
        // effect that was present.
        assertFalse(takesStatic());

        Zombie zombie = zombie(1.5);
        Corruption.corrupt(zombie);
        // The injector stack, now down to one, is still in the main hand, and interacting with the
        // zombie applies it there: the corruption is removed and NANITE_SHIELD is added.
        player.m_36157_(zombie, InteractionHand.MAIN_HAND);
        assertFalse(Corruption.isCorrupted(zombie));
        assertTrue(zombie.m_21023_(NeoEffects.NANITE_SHIELD.get()));
    }

    @Test
    void squadTabletOpensTheSquadPanel() {
        use(new ItemStack(NeoItems.SQUAD_TABLET.get()));
        // One client tick lets the screen opened by the use show up in mc.f_91080_ before it is
        // read.
        Main.tick(mc, 1);
        SurvivorTalkScreen screen = assertInstanceOf(SurvivorTalkScreen.class, mc.f_91080_);
        assertEquals("screen.cyneren.squad", ((TranslatableContents) screen.m_96636_().m_214077_()).m_237508_());
    }

    @Test
    void survivorRadioCallsFollowersBack() {
        SurvivorEntity follower = NeoEntities.SURVIVOR.get().m_20615_(level);
        follower.m_6027_(30.5, 4, 0.5);
        level.m_7967_(follower);
        follower.setLeader(player);
        // Teleporting is switched on so the radio can move the follower, which stands 30 blocks
        // away, instead of leaving it to walk back.
        NeoConfig.SURVIVOR_TELEPORT.set(true);
        use(new ItemStack(NeoItems.SURVIVOR_RADIO.get()));
        // It teleports to a random spot beside the player; each of its 16 tries is free only when
        // it rolls the ground's level (one in three), so rarely none is and it walks back instead.
        assertTrue(follower.m_20270_(player) < 5
                || player.m_20183_().equals(follower.m_21573_().m_26567_()));
        assertTrue(player.m_36335_().m_41519_(NeoItems.SURVIVOR_RADIO.get()));
    }

    @Test
    void fullHazardSuitKeepsStaticOff() {
        use(new ItemStack(NeoItems.HAZARD_HELMET.get()));
        use(new ItemStack(NeoItems.HAZARD_CHESTPLATE.get()));
        use(new ItemStack(NeoItems.HAZARD_LEGGINGS.get()));
        // Three of the four pieces are not enough, so STATIC is still accepted.
        assertTrue(takesStatic());
        // The effect is cleared so that the check after the boots go on starts from a player
        // without STATIC.
        player.m_21195_(NeoEffects.STATIC.get());
        use(new ItemStack(NeoItems.HAZARD_BOOTS.get()));
        assertFalse(takesStatic());
        // The full suit refuses GLITCH as well as STATIC.
        assertFalse(player.m_7292_(new MobEffectInstance(NeoEffects.GLITCH.get(), 100)));
    }

    @Test
    void fullChromeSuitCutsLaserDamageOnly() {
        // Both zombies wear the full chrome set. The player faces +z from the origin, so the beam
        // reaches shot, straight ahead at x 0.5, while struck at x 6.5 takes a direct hit of the
        // same configured amount that serves as the baseline.
        Zombie shot = zombie(0.5), struck = zombie(6.5);
        for (Zombie z : new Zombie[] {shot, struck}) {
            for (Item i : new Item[] {NeoItems.CHROME_HELMET.get(), NeoItems.CHROME_CHESTPLATE.get(),
                    NeoItems.CHROME_LEGGINGS.get(), NeoItems.CHROME_BOOTS.get()}) {
                // Each piece goes into the slot that its ArmorItem reports through m_40402_.
                z.m_8061_(((ArmorItem) i).m_40402_(), new ItemStack(i));
            }
        }
        Main.tick(mc, 1);
        LaserPistolItem pistol = (LaserPistolItem) NeoItems.LASER_PISTOL.get();
        ItemStack gun = new ItemStack(pistol);
        // The gun is given a charge of 1 before the single use fires it.
        pistol.setCharge(gun, 1);
        use(gun);
        float damage = NeoConfig.LASER_PISTOL_DAMAGE.get().floatValue();
        struck.m_6469_(DamageSource.m_19344_(player), damage);
        // Damage taken is read as 20 minus current health, with 20 taken as the zombies' starting
        // health.
        float full = 20.0F - struck.m_21223_();
        assertTrue(full > 0);
        // With the configured reduction r, shot must lose full times (1 - r). For example, full 5
        // and r 0.5 allow 2.5 lost, to within 0.001.
        assertEquals(full * (1 - NeoConfig.CHROME_SET_LASER_REDUCTION.get()), 20.0F - shot.m_21223_(), 1.0E-3);
    }
}
