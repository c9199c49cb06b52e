/*
 * Declares the mod's sound events as constants, each made by register, which queues a supplier on
 * the one deferred register SOUNDS under the cyneren namespace. No SoundEvent exists at class
 * load. Each constant is a RegistryObject handle that resolves only after Forge fires the sound
 * registry event. That event reaches SOUNDS only once the register has been added to a mod event
 * bus, so a handle's value cannot be fetched before then.
 */
package com.cyneren.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Custom sound events for weapons, the PDA, mobs and the virus pressure events,
 * registered under the {@code cyneren} namespace.
 */
public final class NeoSounds {
    /**
     * Java runs static initializers in textual order, so SOUNDS must stay above every register
     * call; moved below them, register would call a method on a null SOUNDS and class loading
     * would fail.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "cyneren");

    // ---- Weapons (HUMAN) ---- //
    public static final RegistryObject<SoundEvent> LASER_SHOT      = register("laser_shot");
    /**
     * Each name must be unique within SOUNDS, because DeferredRegister rejects a second
     * registration under an existing name.
     */
    public static final RegistryObject<SoundEvent> RADIO_STATIC    = register("radio_static");
    public static final RegistryObject<SoundEvent> TABLET_BEEP     = register("tablet_beep");
    public static final RegistryObject<SoundEvent> INFECTOR_PULSE  = register("infector_pulse");
    public static final RegistryObject<SoundEvent> INFECTOR_DEATH  = register("infector_death");

    // ---- Mob ambience (MOB) ---- //
    public static final RegistryObject<SoundEvent> SCOUT_DROP       = register("scout_drop");
    /**
     * Names stay lowercase with underscores because ResourceLocation paths do not accept uppercase
     * letters, so a name like Scout_Hurt would fail when the supplier builds its id.
     */
    public static final RegistryObject<SoundEvent> SCOUT_AMBIENT     = register("scout_ambient");
    public static final RegistryObject<SoundEvent> SCOUT_HURT         = register("scout_hurt");
    public static final RegistryObject<SoundEvent> SCOUT_DEATH        = register("scout_death");

    // ---- PDA & Virus pressure ---- //
    public static final RegistryObject<SoundEvent> INFECTION_CRACKLE = register("infection_crackle");
    /**
     * A constant can be used only by calling get on it after registration; before the event the
     * handle holds no SoundEvent yet.
     */
    public static final RegistryObject<SoundEvent> STATIC_ZAP      = register("static_zap");
    public static final RegistryObject<SoundEvent> GLITCH          = register("glitch");

    // ---- Neo acoustics (PROXIMITY) ---- //
    public static final RegistryObject<SoundEvent> JAMMER_HUM      = register("jammer_hum");
    public static final RegistryObject<SoundEvent> PURIFIER_PULSE  = register("purifier_pulse");
    public static final RegistryObject<SoundEvent> PURIFY_BLOCK    = register("purify_block");
    public static final RegistryObject<SoundEvent> GRENADE_BURST   = register("grenade_burst");
    public static final RegistryObject<SoundEvent> DEVICE_POWER_ON = register("device_power_on");
    public static final RegistryObject<SoundEvent> FABRICATOR_CRAFT = register("fabricator_craft");

    // ---- Mob combat & hives (MOB) ---- //
    public static final RegistryObject<SoundEvent> KNIGHT_SWING    = register("knight_swing");
    /**
     * Renaming a string changes the id from cyneren:<old> to cyneren:<new>, so any sound
     * definition or stored reference keyed by the old id stops matching.
     */
    public static final RegistryObject<SoundEvent> KNIGHT_SHIELD   = register("knight_shield");
    public static final RegistryObject<SoundEvent> KNIGHT_DASH     = register("knight_dash");
    public static final RegistryObject<SoundEvent> BOOMER_FUSE     = register("boomer_fuse");
    public static final RegistryObject<SoundEvent> BOOMER_BURST    = register("boomer_burst");
    public static final RegistryObject<SoundEvent> BUILDER_BUILD   = register("builder_build");
    public static final RegistryObject<SoundEvent> BUILDER_BEEP    = register("builder_beep");
    public static final RegistryObject<SoundEvent> MITE_CHITTER    = register("mite_chitter");
    public static final RegistryObject<SoundEvent> MITE_HURT       = register("mite_hurt");
    public static final RegistryObject<SoundEvent> POD_BURST       = register("pod_burst");
    public static final RegistryObject<SoundEvent> PYLON_HUM       = register("pylon_hum");
    public static final RegistryObject<SoundEvent> BARRIER_UP      = register("barrier_up");

    // ---- Marine weapons ---- //
    public static final RegistryObject<SoundEvent> COMMANDO_FIRE    = register("commando_fire");
    public static final RegistryObject<SoundEvent> COMMANDO_RADIO   = register("commando_radio");
    public static final RegistryObject<SoundEvent> GRENADE_THROW    = register("grenade_throw");
    public static final RegistryObject<SoundEvent> STATIC_BURST     = register("static_burst");
    public static final RegistryObject<SoundEvent> RAILGUN_CHARGE   = register("railgun_charge");
    public static final RegistryObject<SoundEvent> RAILGUN_FIRE     = register("railgun_fire");

    /**
     * These entries carry no heading of their own but share the same register and namespace as
     * every constant above.
     */
    public static final RegistryObject<SoundEvent> GRABBER_TENDRIL   = register("grabber_tendril");
    public static final RegistryObject<SoundEvent> GRABBER_AMBIENT   = register("grabber_ambient");
    public static final RegistryObject<SoundEvent> DRONE_HUM         = register("drone_hum");
    public static final RegistryObject<SoundEvent> DRONE_TAG         = register("drone_tag");
    public static final RegistryObject<SoundEvent> WHIP_CRACK        = register("whip_crack");
    public static final RegistryObject<SoundEvent> WHIPPER_AMBIENT   = register("whipper_ambient");
    public static final RegistryObject<SoundEvent> PLASMA_SWING       = register("plasma_swing");
    public static final RegistryObject<SoundEvent> EMP_BURST          = register("emp_burst");
    public static final RegistryObject<SoundEvent> FLARE_BURN         = register("flare_burn");
    public static final RegistryObject<SoundEvent> HOLO_FLICKER       = register("holo_flicker");
    public static final RegistryObject<SoundEvent> INJECTOR_HISS      = register("injector_hiss");
    public static final RegistryObject<SoundEvent> THRUSTER_BURST     = register("thruster_burst");
    public static final RegistryObject<SoundEvent> SCANNER_PING       = register("scanner_ping");
    public static final RegistryObject<SoundEvent> DOCK_CHARGE        = register("dock_charge");

    // ---- Neo-biology bosses (MOB) ---- //
    public static final RegistryObject<SoundEvent> DEFORMED_RISE    = register("deformed_rise");
    /**
     * Field names and strings need not agree, since only the string reaches the registry; keeping
     * them in step makes each id easy to find from its constant.
     */
    public static final RegistryObject<SoundEvent> DEFORMED_AMBIENT  = register("deformed_ambient");
    public static final RegistryObject<SoundEvent> JUGGERNAUT_ROAR  = register("juggernaut_roar");
    public static final RegistryObject<SoundEvent> JUGGERNAUT_SLAM  = register("juggernaut_slam");
    public static final RegistryObject<SoundEvent> JUGGERNAUT_AMBIENT = register("juggernaut_ambient");

    /** World ambience. */
    public static final RegistryObject<SoundEvent> NEO_AMBIENCE    = register("neo_ambience");

    /**
     * The supplier runs only when Forge fires the registry event, so the SoundEvent is built then,
     * not at class load; its id is cyneren:<name>, which a sound definition must match to be
     * heard.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        // SOUNDS.register returns its handle at once, while the lambda, which captures name, is
        // stored and run later. For example, register("glitch") yields a handle that later
        // resolves to a SoundEvent with id cyneren:glitch.
        return SOUNDS.register(name,
            () -> new SoundEvent(new ResourceLocation("cyneren", name)));
    }

    /**
     * A private constructor means the class is never instantiated and serves only as a holder of
     * static constants.
     */
    private NeoSounds() {}
}
