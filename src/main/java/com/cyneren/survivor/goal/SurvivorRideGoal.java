package com.cyneren.survivor.goal;

import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.work.HorseJob;

import java.util.Comparator;
import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Mounts a saddled horse the survivor owns when there is somewhere far to go - the leader, a
 * migration target or the camp - and steers it there by setting the horse's motion along the
 * horse's path. Disabled by config, while already riding, while fighting and when corrupted.
 */
public class SurvivorRideGoal extends Goal {

    private final SurvivorEntity s;
    @Nullable
    private AbstractHorse horse;
    @Nullable
    private Path path;
    private int repath;
    private int scan;
    private int ticks;

    public SurvivorRideGoal(SurvivorEntity s) {
        this.s = s;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }

    /** Where to ride, or null when already within {@code leniency} of it. */
    @Nullable
    private Vec3 destination(double leniency) {
        Player leader = s.leader();
        if (leader != null && leader.f_19853_ == s.f_19853_) {
            // ride to the leader when far from him, at a nearer limit if he is mounted himself
            boolean riding = leader.m_20202_() instanceof AbstractHorse;
            // A mounted leader outpaces walkers, so the ride starts within 12 blocks of him.
            if (s.m_20270_(leader) > (riding ? Math.min(leniency, 12.0) : leniency)) {
                return leader.m_20182_();
            }
            return null;
        }
        // otherwise ride to a migration target
        if (s.migrateTo != null && !s.m_20183_().m_123314_(s.migrateTo, leniency)) {
            return Vec3.m_82539_(s.migrateTo);
        }
        // or back to camp when not busy
        if (s.camp() != null && !s.busy && !s.m_20183_().m_123314_(s.camp(), leniency * 1.5)) {
            return Vec3.m_82539_(s.camp());
        }
        return null;
    }

    @Override
    public boolean m_8036_() {
        if (!NeoConfig.SURVIVOR_RIDE_HORSES.get() || s.m_20159_() || s.m_5448_() != null || Corruption.isCorrupted(s)) {
            return false;
        }
        if (--scan > 0) {
            return false;
        }
        scan = 40;
        // only saddle up when there is somewhere far to go
        if (destination(32.0) == null) {
            return false;
        }
        horse = HorseJob.owned(s, 16).stream()
                .filter(h -> h.m_6254_() && !(h instanceof Llama) && !h.m_20160_())
                .min(Comparator.comparingDouble(h -> h.m_20280_(s)))
                .orElse(null);
        return horse != null;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        repath = 0;
        path = null;
        // mounting happens in tick() once the horse is within reach
    }

    @Override
    public boolean m_8045_() {
        // the whole ride is capped at five minutes, the walk to the horse at twenty seconds;
        // once mounted, ride until close to the destination
        if (horse == null || !horse.m_6084_() || s.m_5448_() != null || ++ticks > 6000) {
            return false;
        }
        if (!s.m_20159_()) {
            // Walking to the horse may take 400 ticks (twenty seconds) before giving up.
            return ticks < 400;
        }
        return destination(8.0) != null;
    }

    @Override
    public void m_8037_() {
        if (horse == null) {
            return;
        }
        if (s.m_20202_() != horse) {
            // walk to the horse, then mount once within reach
            if (s.m_20270_(horse) > 2.0) {
                if (--repath <= 0) {
                    repath = 10;
                    s.m_21573_().m_5624_(horse, 1.0D);
                }
                return;
            }
            // stop pathing before mounting
            s.m_21573_().m_26573_();
            s.m_20329_(horse);
            repath = 0;
            return;
        }
        Vec3 dest = destination(4.0);
        if (dest == null) {
            return;
        }
        if (--repath <= 0 || path == null || path.m_77392_()) {
            repath = 20;
            // Horse paths refresh every 20 ticks, and at once when missing or finished.
            path = horse.m_21573_().m_7864_(new BlockPos(dest), 2);
        }
        Vec3 next = dest;
        if (path != null && !path.m_77392_()) {
            next = path.m_77380_(horse);
            // A node counts as reached within about 1.1 blocks (1.2 squared distance), then the
            // next is taken.
            if (horse.m_20182_().m_82546_(next).m_165925_() < 1.2D) {
                path.m_77374_();
                if (!path.m_77392_()) {
                    next = path.m_77380_(horse);
                }
            }
        }
        // the rider steers: turn at most 15 degrees a tick toward the next node, slow down in
        // sharp turns, jump when blocked on the ground
        s.m_21573_().m_26573_();
        // Subtracting 90 turns atan2's angle into Minecraft yaw, where 0 faces +Z.
        float yaw = (float) (Mth.m_14136_(next.f_82481_ - horse.m_20189_(), next.f_82479_ - horse.m_20185_()) * (180F / Math.PI)) - 90.0F;
        float turn = Mth.m_14177_(yaw - s.m_146908_());
        float heading = s.m_146908_() + Mth.m_14036_(turn, -15.0F, 15.0F);
        s.m_146922_(heading);
        s.m_5616_(heading);
        // Sharp turns over 60 degrees slow to 0.6 times speed, straights run at 1.6.
        double pace = horse.m_21133_(Attributes.f_22279_) * (Math.abs(turn) > 60.0F ? 0.6D : 1.6D);
        Vec3 v = horse.m_20184_();
        float rad = heading * 0.017453292F;
        // Vertical motion is kept so gravity and jumps still act on the horse.
        horse.m_20334_(-Mth.m_14031_(rad) * pace, v.f_82480_, Mth.m_14089_(rad) * pace);
        if (horse.f_19862_ && horse.m_20096_()) {
            horse.m_21569_().m_24901_();
        }
    }

    @Override
    public boolean m_183429_() {
        // Ticking every tick keeps steering smooth instead of every other tick.
        return true;
    }

    @Override
    public void m_8041_() {
        if (s.m_20159_()) {
            // Ending the goal always dismounts, so a survivor never stays on a horse nothing
            // steers.
            s.m_8127_();
        }
        s.m_21573_().m_26573_();
        horse = null;
        path = null;
    }
}
