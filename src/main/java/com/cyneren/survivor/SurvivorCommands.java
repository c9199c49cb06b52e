package com.cyneren.survivor;

import com.cyneren.config.NeoConfig;
import com.cyneren.network.SurvivorCommandPacket;
import com.cyneren.network.SurvivorScreenPacket;
import com.cyneren.survivor.work.BuildJob;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;

/** Applies a command the owner issued on the survivor screen. */
final class SurvivorCommands {
  private SurvivorCommands() {}

  /**
   * Runs on the server for one command; trust is read once up front, so a TALK that raises trust
   * does not change the GUARD or work-order checks in this call.
   */
  static void run(SurvivorEntity s, ServerPlayer player, SurvivorCommandPacket.Command cmd, boolean reopen) {
    Component reply = null;
    boolean trusted = s.trust(player) >= NeoConfig.SURVIVOR_TRUST_TO_FOLLOW.get();

    switch (cmd) {
      case TALK -> {
        // Once a day a conversation raises trust and mood; a trusted survivor
        // may hand over the infector map instead of a rumor.
        long day = s.f_19853_.m_46468_() / 24000L;
        if (s.lastTalkDay(player) != day) {
          s.setLastTalkDay(player, day);
          s.addTrust(player.m_20148_(), 5);
          s.setMood(s.mood() + 1);
        }
        reply = SurvivorSocial.rumor(s, player);
        // The map replaces the rumor only when the hand-over succeeds; otherwise the rumor reply
        // stands.
        if (s.trust(player) >= 30 && SurvivorSocial.giveInfectorMap(s, player)) {
          reply = Component.m_237115_("rumor.cyneren.map");
        }
      }
      case FOLLOW -> {
        // Already following this player is always fine; otherwise the
        // survivor may refuse.
        String reason =
            player.m_20148_().equals(s.leaderId())
                ? null
                : SurvivorSocial.followRefusal(s, player);
        if (reason != null) {
          reply = SurvivorDialogue.line(reason, s.m_217043_(), s);
          // Leaves the switch with a refusal line, so the current leader and order stay as they
          // were.
          break;
        }
        // Any standing order is cleared before following, so the survivor never holds an order and
        // a leader at once.
        s.setOrder(Order.NONE, null);
        s.setLeader(player);
        s.memory.note(s, SurvivorMemory.Event.STARTED_FOLLOWING, player.m_7755_().getString());
        reply = SurvivorDialogue.line("follow", s.m_217043_(), s);
      }
      case GUARD -> {
        if (!trusted) {
          reply = SurvivorDialogue.line("refuse_trust", s.m_217043_(), s);
          break;
        }
        // Guarding and following exclude each other; the guard post is the survivor's current
        // block.
        s.setLeader(null);
        s.setOrder(Order.GUARD, s.m_20183_());
        reply = SurvivorDialogue.line("guard", s.m_217043_(), s);
      }
      case HOME, DISMISS -> {
        // The stopped-following memory is noted only when the player giving the order was the
        // leader.
        if (player.m_20148_().equals(s.leaderId())) {
          s.memory.note(s, SurvivorMemory.Event.STOPPED_FOLLOWING, player.m_7755_().getString());
        }
        s.setLeader(null);
        s.setOrder(Order.NONE, null);
        reply = SurvivorDialogue.line(
            cmd == SurvivorCommandPacket.Command.HOME ? "stay" : "dismissed", s.m_217043_(), s);
      }
      case INVENTORY -> {
        // Only the leader or someone they actually trust may open the backpack.
        if (!player.m_20148_().equals(s.leaderId()) && s.trust(player) < 50) {
          reply = SurvivorDialogue.line("hands_off", s.m_217043_(), s);
          break;
        }
        // A chest menu backed by the survivor's inventory, taken via a
        // simple menu provider (no registered menu type / opener needed).
        player.m_5893_(
            new SimpleMenuProvider(
                (id, inv, p) -> ChestMenu.m_39237_(id, inv, s.inventory()),
                s.m_7755_()));
        // Returns before the reply and reopen handling, so no line is spoken and the survivor
        // screen is not resent.
        return; // container opened; no screen refresh
      }
      default -> {
        if (!trusted) {
          reply = SurvivorDialogue.line("refuse_trust", s.m_217043_(), s);
          break;
        }
        // Work orders. A build order first forgets what was built before.
        Order order =
            switch (cmd) {
              case WOOD -> Order.WOOD;
              case STONE -> Order.STONE;
              case ORE -> Order.ORE;
              case FARM -> Order.FARM;
              case HUNT -> Order.HUNT;
              // Any other command is mapped by name, so it must match an Order constant or valueOf
              // throws.
              default -> Order.valueOf(cmd.name());
            };
        if (order.isBuild()) {
          BuildJob.forgetBuilt(s, order);
        }
        s.setLeader(null);
        s.setOrder(order, s.m_20183_());
        reply = SurvivorDialogue.line("on_it", s.m_217043_(), s);
      }
    }

    if (reply != null) {
      s.sayTo(player, reply);
    }
    if (reopen) {
      // An empty component is sent when nothing was said, so the screen still reopens.
      SurvivorScreenPacket.open(player, s, reply == null ? Component.m_237119_() : reply);
    }
  }
}
