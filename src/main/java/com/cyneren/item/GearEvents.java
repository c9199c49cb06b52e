package com.cyneren.item;

import com.cyneren.block.NeoBlock;
import com.cyneren.config.NeoConfig;
import com.cyneren.effect.NeoEffects;
import com.cyneren.faction.NeoFaction;

import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge-bus hooks for the gear:
 * <ul>
 *   <li><b>Hazard immunity</b> — a full Hazard 4-piece suit or the Nanite
 *       Shield effect blocks the Static / Glitch effects.</li>
 *   <li><b>Chrome reflection</b> — a full Chrome 4-piece suit takes reduced
 *       damage from lasers.</li>
 *   <li><b>Thruster boots</b> — reduced fall distance.</li>
 *   <li><b>Alloy tools</b> — break NeoBlocks faster.</li>
 *   <li><b>Disruption</b> — disrupted Neo mobs lose their target.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "cyneren")
public final class GearEvents {

    /** Damage-source ids that read as "lasers" for chrome reflection. */
    private static final Set<String> LASER_DAMAGE =
            Set.of("cyneren.laser",
                    "cyneren.turret",
                    "cyneren.railgun");

    private GearEvents() {}

    /** Full Hazard suit or an active Nanite Shield makes the entity immune to Static/Glitch. */
    public static boolean immuneToStatic(LivingEntity e) {
        // Needs all four Hazard pieces; three is not enough.
        return e.m_21023_(NeoEffects.NANITE_SHIELD.get())
                || NeoMaterials.pieces(e, NeoMaterials.HAZARD) >= 4;
    }

    /** Block only the nano static effects when fully suited / shielded. */
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable ev) {
        MobEffect eff = ev.getEffectInstance().m_19544_();
        if ((eff == NeoEffects.STATIC.get()
                || eff == NeoEffects.GLITCH.get())
                && immuneToStatic(ev.getEntity())) {
            // A deny here stops the effect from being applied at all, so no partial duration or
            // amplifier is added.
            ev.setResult(Event.Result.DENY);
        }
    }

    /** Full Chrome suit reflects a chunk of laser/turret/railgun damage. */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent ev) {
        // Matching is on the damage source's message id, so only the three listed ids count.
        if (LASER_DAMAGE.contains(ev.getSource().m_19385_())
                && NeoMaterials.pieces(ev.getEntity(), NeoMaterials.CHROME) >= 4) {
            // The config value is a fraction. For example, 0.25 turns 8 damage into 6. A value
            // above 1 would make the damage negative.
            ev.setAmount(ev.getAmount() * (float) (1.0 - NeoConfig.CHROME_SET_LASER_REDUCTION.get()));
        }
    }

    /** Thruster boots reduce fall damage. */
    @SubscribeEvent
    public static void onFall(LivingFallEvent ev) {
        ItemStack boots = ev.getEntity().m_6844_(EquipmentSlot.FEET);
        if (boots.m_41720_() instanceof ThrusterBootsItem) {
            // Shortens the fall distance rather than the damage, clamped at 0, so a short fall
            // with boots deals nothing.
            ev.setDistance(Math.max(0f, ev.getDistance() - NeoConfig.THRUSTER_FALL_REDUCTION.get()));
        }
    }

    /** Alloy-tier tools break NeoBlocks 1.5x faster. */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed ev) {
        // Checks the main-hand item only, and the tier must be exactly ALLOY.
        if (ev.getEntity().m_21205_().m_41720_() instanceof TieredItem tierItem
                && tierItem.m_43314_() == NeoMaterials.ALLOY
                && ev.getState().m_60734_() instanceof NeoBlock) {
            ev.setNewSpeed(ev.getNewSpeed() * 1.5f);
        }
    }

    /** Disruption: every 4 ticks a Neo-faction mob under the Disrupted effect
     *  drops its target and stops pathing, with occasional spark particles. */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent ev) {
        LivingEntity e = ev.getEntity();
        // Server only, and checked every 4th tick to limit work; the target and path are cleared
        // again on the next check.
        if (e.f_19853_.f_46443_ || (e.f_19797_ % 4) != 0) return;
        if (e instanceof Mob mob
                && NeoFaction.isNeo(mob)) {
            if (mob.m_21023_(NeoEffects.DISRUPTED.get())) {
                mob.m_6710_(null);
                mob.m_21573_().m_26573_();
                // The tick count is already a multiple of 4 here, so sparks show every 12 ticks.
                if ((e.f_19797_ % 12) == 0 && mob.f_19853_ instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_175830_,
                            mob.m_20185_(), mob.m_20227_(0.6), mob.m_20189_(), 4, mob.m_20205_() * 0.4, 0.3, mob.m_20205_() * 0.4, 0.1);
                }
            }
        }
    }
}
