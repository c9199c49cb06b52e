/*
 * Defines a sword on the ALLOY tier that applies 120 ticks of static to whatever it hits. On the
 * server it also plays a swing sound with slightly random pitch and may arc to one more target.
 * The arc picks the closest living entity within 5 blocks of the struck one that is Neo-faction or
 * an Enemy, excluding the struck target and the attacker. It then draws a beam to that entity and
 * applies the configured arc damage and another 120 ticks of static.
 */
package com.cyneren.item;

import com.cyneren.config.NeoConfig;
import com.cyneren.effect.NeoEffects;
import com.cyneren.faction.NeoFaction;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.LaserUtil;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Melee sword — applies static, and may arc static to the nearest other hostile. */
public class PlasmaEdgeItem extends SwordItem {

    public PlasmaEdgeItem(Properties props) {
        super(NeoMaterials.ALLOY, 4, -2.3f, props);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        NeoEffects.addStatic(target, 120);
        if (attacker.f_19853_ instanceof ServerLevel sl) {
            // Pitch is 0.9 plus 0.2 times a random float, so it varies around 1.0.
            sl.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    NeoSounds.PLASMA_SWING.get(), SoundSource.PLAYERS, 0.8f,
                    0.9f + sl.f_46441_.m_188501_() * 0.2f);
            // The roll happens after static and the sound are already applied, so a failed roll
            // still leaves both in place.
            if (sl.f_46441_.m_188500_() < NeoConfig.PLASMA_EDGE_ARC_CHANCE.get()) {
                arc(sl, target, attacker);
            }
        }
        // The sword's own hit handling runs last, and its result is what this method returns.
        return super.m_7579_(stack, target, attacker);
    }

    private static void arc(ServerLevel sl, LivingEntity from, LivingEntity attacker) {
        List<LivingEntity> near = sl.m_6443_(LivingEntity.class,
                from.m_20191_().m_82400_(5D),
                e -> e != from && e != attacker && e.m_6084_()
                        && (NeoFaction.isNeo(e) || e instanceof Enemy));
        // Only the single closest candidate, ranked by m_20280_ to the struck entity, is hit; if
        // there are no candidates, nothing happens.
        near.stream().min(Comparator.comparingDouble(e -> e.m_20280_(from))).ifPresent(next -> {
            // The beam runs between points at 60% of each entity's height.
            LaserUtil.beam(sl, from.m_20182_().m_82520_(0, from.m_20206_() * 0.6, 0),
                    next.m_20182_().m_82520_(0, next.m_20206_() * 0.6, 0), 0x7FF6FF, 0.05f, 4);
            // Uses one source factory for player attackers and another for any other attacker.
            DamageSource src = attacker instanceof Player p ? DamageSource.m_19344_(p)
                    : DamageSource.m_19370_(attacker);
            next.m_6469_(src, NeoConfig.PLASMA_EDGE_ARC_DAMAGE.get().floatValue());
            NeoEffects.addStatic(next, 120);
        });
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_(m_5524_() + ".desc").m_130940_(ChatFormatting.GRAY));
    }
}
