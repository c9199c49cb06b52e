/*
 * Sums a danger score from Neo-faction living entities within 24 blocks of the survivor's box plus
 * live Neo blocks sampled at random nearby, and stores it in s.danger. The entity positions,
 * weighted by each one's base threat, give s.dangerCenter, which stays null when no Neo entity is
 * found. A score of at least 3 whose center lies within 48 blocks of a known camp is also kept in
 * s.threatSeen.
 */
package com.cyneren.survivor;

import com.cyneren.block.NeoBlock;
import com.cyneren.entity.NeoInfector;
import com.cyneren.entity.NeoJuggernaut;
import com.cyneren.entity.NeoMite;
import com.cyneren.faction.NeoFaction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Sizes and places the Neo threat around a survivor. */
public final class SurvivorDanger {
  /** Scan danger and remember a fresh strong threat inside camp. */
  public static void update(SurvivorEntity s) {
    double d = 0.0;
    double cx = 0.0, cy = 0.0, cz = 0.0;
    double weight = 0.0;
    for (LivingEntity e :
        s.f_19853_
            .m_6443_(
                LivingEntity.class,
                s.m_20191_().m_82400_(24.0),
                NeoFaction::isNeo)) {
      double base;
      if (e instanceof NeoJuggernaut) {
        base = 30.0;
      } else if (e instanceof NeoInfector inf) {
        base = inf.isHive() ? 25.0 : (inf.getStage() >= 1 ? 6.0 : 2.0);
      } else if (e instanceof NeoMite) {
        base = 0.4;
      } else {
        // Other Neo entities scale with m_21233_; for example a value of 20 gives 1.5 + 1.0 = 2.5.
        base = 1.5 + e.m_21233_() / 20.0;
      }
      // The factor runs from 1.0 at 12 or more blocks to 2.0 at contact; a juggernaut 6 blocks
      // away adds 30 * 1.5 = 45.
      double near = 1.0 + Math.max(0.0F, 12.0F - s.m_20270_(e)) / 12.0;
      d += base * near;
      cx += e.m_20185_() * base;
      cy += e.m_20186_() * base;
      cz += e.m_20189_() * base;
      weight += base;
    }

    // Live Neo blocks, sampled at random in a small box around this survivor.
    int liveBlocks = 0;
    BlockPos foot = s.m_20183_();
    // Twenty-four samples in a box spanning -8..+8 on x and z and -3..+1 on y; a position can be
    // drawn twice and counted twice.
    for (int i = 0; i < 24; i++) {
      BlockPos q =
          foot.m_7918_(
              s.m_217043_().m_188503_(17) - 8,
              s.m_217043_().m_188503_(5) - 3,
              s.m_217043_().m_188503_(17) - 8);
      if (s.f_19853_.m_8055_(q).m_60734_()
              instanceof NeoBlock n
          && !n.isDead()) {
        liveBlocks++;
      }
    }
    d += liveBlocks * 0.35;

    s.danger = (float) d;
    // The center is weighted by base threat only, not by nearness, so one far juggernaut outweighs
    // several close mites.
    s.dangerCenter =
        weight > 0 ? new Vec3(cx / weight, cy / weight, cz / weight) : null;
    // Remember a strong threat within 48 blocks of a known camp.
    if (s.dangerCenter != null
        && d >= 3.0
        && s.camp() != null
        && s.camp()
            .m_123314_(new BlockPos(s.dangerCenter), 48.0)) {
      s.threatSeen = new BlockPos(s.dangerCenter);
    }
  }

  private SurvivorDanger() {}
}
