package com.cyneren.survivor;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;

/**
 * Short things a survivor says, as translation keys with a variant picked at random.
 */
public final class SurvivorDialogue {
  private SurvivorDialogue() {}

  /** situation -> number of variants in the lang file. */
  public static final Map<String, Integer> LINES =
      Map.ofEntries(
          Map.entry("follow", 4),
          Map.entry("stay", 3),
          Map.entry("thanks", 4),
          Map.entry("hit_by_leader", 3),
          Map.entry("flee", 4),
          Map.entry("fight", 3),
          Map.entry("hungry", 3),
          Map.entry("junk", 3),
          Map.entry("learned", 3),
          Map.entry("low_health", 3),
          Map.entry("crafted", 3),
          Map.entry("migrate", 2),
          Map.entry("trapped", 2),
          Map.entry("built", 2),
          Map.entry("corruption_low", 3),
          Map.entry("greeting", 4),
          Map.entry("greeting_friend", 3),
          Map.entry("greeting_leader", 3),
          Map.entry("refuse_trust", 3),
          Map.entry("refuse_crowd", 2),
          Map.entry("guard", 3),
          Map.entry("on_it", 4),
          Map.entry("dismissed", 3),
          Map.entry("hands_off", 3),
          Map.entry("hostile", 3),
          Map.entry("stash", 3),
          Map.entry("alarm", 3),
          Map.entry("blast", 3));

  /** Pick a random variant of the line for this situation; unknown situations have one. */
  public static Component line(
      String situation,
      RandomSource rng,
      SurvivorEntity who) {
    // Unknown situations resolve to variant 0, so each key needs at least a ".0" entry in the lang
    // file.
    int n = LINES.getOrDefault(situation, 1);
    // Returns 0..n-1, so the counts in LINES must match the numbered variants in the lang file.
    int pick = rng.m_188503_(n);
    return Component.m_237115_(
        "dialogue.cyneren." + situation + "." + pick);
  }
}
