package com.cyneren.effect;

import com.cyneren.item.GearEvents;
import com.cyneren.item.NeoMaterials;
import com.cyneren.registry.NeoSounds;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Effect registrations and the helpers that enforce their rules. Concrete behaviours
 * (STATIC/GLITCH/TAGGED) live in their own effect classes; the rest are simple modifiers.
 */
public final class NeoEffects {

    private NeoEffects() {}

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "cyneren");

    /** STATIC stacks 1..4 (amplifier 0..3); a 5th hit converts to GLITCH. */
    public static final int MAX_STATIC_STACKS = 5;

    /** GLITCH duration — 10 seconds. */
    public static final int GLITCH_TICKS = 200;

    // --- bio-hazard affliction ---
    /** Amplifier 0..3; each level slows movement further. */
    public static final RegistryObject<MobEffect> STATIC = EFFECTS.register("static", () ->
            new StaticEffect().m_19472_(Attributes.f_22279_, "8f3d2c5a-1b7e-4e0f-9a6d-3c2b1a0f9e8d",
                    -0.06D, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final RegistryObject<MobEffect> GLITCH = EFFECTS.register("glitch",
            GlitchEffect::new);

    // --- progression / information ---
    public static final RegistryObject<MobEffect> TAGGED = EFFECTS.register("tagged",
            TaggedEffect::new);
    public static final RegistryObject<MobEffect> DISRUPTED = EFFECTS.register("disrupted", () ->
            new SimpleNeoEffect(MobEffectCategory.HARMFUL, 0x40E0FF)
                    .m_19472_(Attributes.f_22279_, "2c6b1f0e-7a8d-4f3e-9b51-0d4e6c2a9f17",
                            -0.85D, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .m_19472_(Attributes.f_22281_, "5e1a9c3d-2b7f-4a6e-8c0d-1f9b3e7a5c24",
                            -0.75D, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final RegistryObject<MobEffect> NANITE_SHIELD = EFFECTS.register("nanite_shield",
            () -> new SimpleNeoEffect(MobEffectCategory.BENEFICIAL, 0x7DFFB0));

    /**
     * Add STATIC at the next stack. Hazard pieces scale the duration down; immune gear
     * negates it entirely. The hit after the top stack becomes GLITCH.
     */
    public static void addStatic(LivingEntity target, int durationTicks) {
        if (GearEvents.immuneToStatic(target)) {
            return;
        }
        int hazmat = NeoMaterials.pieces(target, NeoMaterials.HAZARD);
        // Each hazard piece cuts 20%: 160 ticks with 2 pieces gives 96. The floor of 20 ticks
        // applies even at 5 or more pieces, where the product goes to zero or negative.
        durationTicks = Math.max(20, (int) (durationTicks * (1.0D - 0.20D * hazmat)));

        MobEffectInstance current = target.m_21124_(STATIC.get());
        // Stack is the next amplifier: none gives 0, amplifier 2 gives 3.
        int stack = current == null ? 0 : current.m_19564_() + 1;
        // With MAX_STATIC_STACKS 5 this fires when the next amplifier would be 4, so only
        // amplifiers 0..3 ever exist.
        if (stack >= MAX_STATIC_STACKS - 1) {
            // STATIC is removed before GLITCH so the meter resets to 0 after conversion.
            target.m_21195_(STATIC.get());
            target.m_7292_(new MobEffectInstance(GLITCH.get(), GLITCH_TICKS, 0));
            target.f_19853_.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    NeoSounds.GLITCH.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
            return;
        }
        // Reapplying with a higher amplifier replaces the existing instance, including its
        // duration.
        target.m_7292_(new MobEffectInstance(STATIC.get(), durationTicks, stack));
        // Pitch rises with the stack: 0.9 at amplifier 0, 1.2 at amplifier 3.
        target.f_19853_.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                NeoSounds.STATIC_ZAP.get(), SoundSource.HOSTILE, 0.7F, 0.9F + stack * 0.1F);
    }

    /** Current STATIC reading: 0 without the effect, otherwise amplifier + 1 (1..4). */
    public static int staticStacks(LivingEntity target) {
        MobEffectInstance current = target.m_21124_(STATIC.get());
        return current == null ? 0 : current.m_19564_() + 1;
    }

    /** Applies TAGGED plus Glowing for the same duration. */
    public static void tag(LivingEntity target, int durationTicks) {
        // Glowing is added without particles or icon so only TAGGED shows as the visible status.
        target.m_7292_(new MobEffectInstance(TAGGED.get(), durationTicks, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, durationTicks, 0,
                false, false));
    }
}
