package com.cyneren.corruption;

import com.cyneren.entity.NeoGrabber;
import com.cyneren.faction.NeoFaction;
import com.cyneren.infection.InfectionManager;
import com.cyneren.network.CorruptionSyncPacket;
import com.cyneren.network.NeoNetwork;
import com.cyneren.registry.NeoItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Event hooks for corruption: client sync, drops, corruption rolls on
 * Grabber kills, and keeping Neo from fighting Neo.
 */
@Mod.EventBusSubscriber(modid = "cyneren")
public final class CorruptionEvents {
    private CorruptionEvents() {}

    private static final String ROLLED = "cyneren:corruption_rolled";

    /** Tell a player who starts tracking a corrupted mob that it is corrupted. */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Covers players who come into range after corruption, since sync() only reaches players
        // who were already tracking.
        if (event.getEntity() instanceof ServerPlayer player && Corruption.isCorrupted(event.getTarget())) {
            NeoNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new CorruptionSyncPacket(event.getTarget().m_19879_(), true));
        }
    }

    /** Corrupted mobs drop data fragments, more with Looting. */
    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        if (!Corruption.isCorrupted(entity)) return;
        // The random part is 0 or 1, so with no Looting the drop is 1 or 2 fragments.
        int count = 1 + entity.m_217043_().m_188503_(2) + event.getLootingLevel();   // always at least 1
        event.getDrops().add(new ItemEntity(entity.f_19853_,
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                new ItemStack(NeoItems.DATA_FRAGMENT.get(), count)));
    }

    /** Rolls corruption on a Grabber's lethal hit; runs last (LOWEST) and skips canceled hits. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onKillingBlow(LivingDamageEvent event) {
        LivingEntity e = event.getEntity();
        // LOWEST priority lets earlier handlers cancel the hit first; a canceled hit is never
        // rolled.
        if (e.f_19853_.f_46443_ || event.isCanceled()) return;
        if (event.getSource().m_7639_() instanceof NeoGrabber) {
            // Absorption counts toward survival, so with 4 health and 2 absorption a hit needs at
            // least 6 to count.
            if (event.getAmount() < e.m_21223_() + e.m_6103_()) return;   // only when this hit would kill
            // Stamp so the follow-up LivingDeathEvent doesn't roll the same kill again.
            e.getPersistentData().m_128356_(ROLLED, e.f_19853_.m_46467_());
            // A successful corruption zeroes and cancels the lethal damage, so the mob lives on as
            // a corrupted one.
            if (NeoGrabber.tryCorruptOnKill(e)) { event.setAmount(0); event.setCanceled(true); }
            return;
        }
    }

    /** Rolls corruption on Grabber kills that weren't already rolled by onKillingBlow. */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity e = event.getEntity();
        if (e.f_19853_.f_46443_ || !(event.getSource().m_7639_() instanceof NeoGrabber)) return;
        // A stamp less than 5 ticks old means onKillingBlow already rolled this kill. With no
        // stamp the stored value reads 0, so the gap is the whole game time.
        if (e.f_19853_.m_46467_() - e.getPersistentData().m_128454_(ROLLED) < 5) return;   // fresh stamp → same kill, already rolled
        // Canceling the death keeps a freshly corrupted mob alive.
        if (NeoGrabber.tryCorruptOnKill(e)) event.setCanceled(true);
    }

    /** Neo never hurts Neo. */
    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        Entity attacker = event.getSource().m_7639_();
        LivingEntity target = event.getEntity();
        // Self-damage is left alone, so a Neo entity can still be hurt by its own source.
        if (attacker != null && attacker != target && !target.f_19853_.f_46443_
                && NeoFaction.isNeo(attacker) && NeoFaction.isNeo(target)) {
            event.setCanceled(true);
        }
    }

    /** Neo explosions spare Neo; a corrupted source infects the blocks instead of breaking them. */
    @SubscribeEvent
    public static void onDetonate(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        LivingEntity caster = event.getExplosion().m_46079_();
        if (caster == null) return;
        if (NeoFaction.isNeo(caster)) {
            // Neo entities are only taken out of the list of entities hit. Block damage still
            // depends on the corruption check below.
            event.getAffectedEntities().removeIf(NeoFaction::isNeo);
        }
        if (!Corruption.isCorrupted(caster)) return;
        // The blocks are copied before the list is cleared; without the copy there would be
        // nothing left to infect.
        List<BlockPos> blocks = new ArrayList<>(event.getAffectedBlocks());
        event.getAffectedBlocks().clear();   // keep the terrain
        InfectionManager m = InfectionManager.get(level);
        for (BlockPos pos : blocks) m.infectFromOutside(pos);
    }

    /** Neo never targets Neo. */
    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity who = event.getEntity();
        LivingEntity target = event.getNewTarget();
        if (target != null && target != who && !who.f_19853_.f_46443_
                && NeoFaction.isNeo(who) && NeoFaction.isNeo(target)) {
            event.setCanceled(true);
        }
    }

    /** Every 10 ticks, drop any target, attack memory or last attacker of a Neo mob that is itself Neo. */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity e = event.getEntity();
        // Runs only on the server, every 10th tick of each entity's own age, so the ticks are
        // spread across mobs.
        if (e.f_19853_.f_46443_ || e.f_19797_ % 10 != 0 || !(e instanceof Mob mob)) return;
        if (!NeoFaction.isNeo(mob)) return;
        LivingEntity cur = mob.m_5448_();
        if (cur != null && NeoFaction.isNeo(cur)) mob.m_6710_(null);
        Brain<?> brain = mob.m_6274_();
        MemoryModuleType<LivingEntity> attack = MemoryModuleType.f_26372_;
        // This catches Neo-on-Neo grudges that reach the brain memory without passing through
        // onChangeTarget.
        if (brain.m_21874_(attack) && NeoFaction.isNeo(brain.m_21952_(attack).get())) {
            brain.m_21936_(attack);
        }
        if (mob.m_21188_() != null && NeoFaction.isNeo(mob.m_21188_())) mob.m_6703_(null);
    }
}
