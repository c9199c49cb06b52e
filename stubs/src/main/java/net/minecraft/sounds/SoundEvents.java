// Part of the game stand-in (stubs/): the vanilla sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class SoundEvents {
    public static final SoundEvent f_11675_ = sound("item.armor.equip_generic");
    public static final SoundEvent f_11677_ = sound("item.armor.equip_iron");
    public static final SoundEvent f_11678_ = sound("item.armor.equip_leather");
    public static final SoundEvent f_11679_ = sound("item.armor.equip_netherite");
    public static final SoundEvent f_11736_ = sound("block.beacon.activate");
    public static final SoundEvent f_11739_ = sound("block.beacon.power_select");
    public static final SoundEvent f_11797_ = sound("block.comparator.click");
    public static final SoundEvent f_11871_ = sound("block.lava.extinguish");
    public static final SoundEvent f_11887_ = sound("block.note_block.chime");
    public static final SoundEvent f_11983_ = sound("block.stone_button.click_on");
    public static final SoundEvent f_12010_ = sound("entity.blaze.shoot");
    public static final SoundEvent f_12019_ = sound("entity.chicken.egg");
    public static final SoundEvent f_12313_ = sound("entity.player.burp");
    public static final SoundEvent f_12347_ = sound("entity.player.hurt");
    public static final SoundEvent f_12509_ = sound("entity.villager.yes");
    public static final SoundEvent f_12517_ = sound("ui.toast.in");
    public static final SoundEvent f_12518_ = sound("ui.toast.out");
    public static final SoundEvent f_12519_ = sound("ui.toast.challenge_complete");
    public static final SoundEvent f_144245_ = sound("entity.generic.eat");

    private SoundEvents() {
    }

    /**
     * Each sound is registered in Forge's sound registry when the class loads, while the game
     * registers its sounds in its built-in registry.
     */
    private static SoundEvent sound(String name) {
        SoundEvent sound = new SoundEvent(new ResourceLocation("minecraft", name));
        ForgeRegistries.SOUND_EVENTS.register(sound.m_11660_(), sound);
        return sound;
    }
}
