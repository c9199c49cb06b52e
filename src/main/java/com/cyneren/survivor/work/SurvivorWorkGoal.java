package com.cyneren.survivor.work;

import com.mojang.logging.LogUtils;
import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.survivor.Order;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.Trait;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;

import org.slf4j.Logger;

/**
 * The one work-selection goal. Picks the first eligible job and runs it for
 * as long as it reports RUNNING, until it finishes, fails or times out.
 */
public class SurvivorWorkGoal extends Goal {

    private static final Logger LOGGER = LogUtils.getLogger();

    private final SurvivorEntity s;
    private final List<Job> jobs;
    private Job current;
    /**
     * The first selection attempt happens only after 40 calls to m_8036_.
     */
    private int cooldown = 40;

    public SurvivorWorkGoal(SurvivorEntity s) {
        this.s = s;
        this.jobs = List.of(      // eligibility order, most urgent first
                new MigrateJob(s),
                new MedicJob(s),
                new RecoverJob(s),
                new ExperimentJob(s),
                new StoreJob(s),
                new CellJob(s),
                new CookJob(s),
                new CraftJob(s),
                new JournalJob(s),
                new JukeboxJob(s),
                new EnchantJob(s),
                new BrewJob(s),
                new CureJob(s),
                new PetJob(s),
                new KennelJob(s),
                new ArmorStandJob(s),
                new HorseJob(s),
                new UnpackJob(s),
                new HuntJob(s),
                new SmeltJob(s),
                new FarmJob(s),
                new BeeJob(s),
                new PenJob(s),
                new GolemBaitJob(s),
                new TradeJob(s),
                new VillagerCellJob(s),
                new RerollJob(s),
                new VillagerBreedJob(s),
                new TrapJob(s),
                new SnareJob(s),
                new FishJob(s),
                new LookoutJob(s),
                new FluidJob(s),
                new FetchJob(s),
                new BuildJob(s),
                new RailJob(s),
                new CobbleJob(s),
                new BlastJob(s),
                new MineJob(s),
                new ChopJob(s)
        );
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (--cooldown > 0) return false;
        // The cooldown is 40 plus 0 to 39 random ticks: 60 more when mood is under 25, and 10
        // fewer when mood is over 75. So the wait ranges from 30 to 139.
        cooldown = 40 + (s.mood() < 25 ? 60 : s.mood() > 75 ? -10 : 0) + s.m_217043_().m_188503_(40);
        if (s.m_5448_() != null || s.m_6117_() || SurvivorHands.isHolding(s)
                || Corruption.isCorrupted(s)) return false;
        // Work stops above 60% of the configured flee danger.
        if (s.danger > NeoConfig.SURVIVOR_FLEE_DANGER.get() * 0.6) return false; // too dangerous to work
        // A work order tries its own jobs first; follow and guard aren't work.
        if (s.order.isWork()) {
            // An order's check runs over the plain list order, not the trait order. If nothing
            // matches, selection falls through to normal jobs.
            for (Job j : jobs) if (j.canStartOrdered(s.order)) { current = j; return true; }
        }
        // While following or guarding, only jobs that allow it run.
        boolean guarding = s.order == Order.GUARD;
        for (Job j : preferred()) {
            // Ordered jobs skip this filter, so it only applies to unordered selection.
            if ((s.isFollowing() || guarding) && !j.whileFollowing()) continue;
            if (j.canStart()) { current = j; return true; }
        }
        return false;
    }

    @Override
    public void m_8056_() {
        s.busy = true;
        history(current.getClass().getSimpleName() + "+");
        // ticks and the walk state are reset before start, so timeouts and the unreachable check
        // count from this run only.
        current.ticks = 0;
        current.resetWalk();
        current.start();
    }

    @Override
    public boolean m_8045_() {
        // Any attack target ends the job right away through m_8041_, whatever the job's status.
        return current != null && s.m_5448_() == null && current.ticks < current.timeout();
    }

    /**
     * Returning true makes the job tick every server tick, which the tick-based timeouts depend
     * on.
     */
    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        if (current == null) return;
        current.ticks++;
        Job.Status st;
        try {
            st = current.tick();
        } catch (RuntimeException e) {
            // A failing job only fails that job for this survivor.
            LOGGER.warn("Survivor {} gave up on {}: {}",
                    s.m_7755_().getString(), current.getClass().getSimpleName(), e.toString(), e);
            st = Job.Status.FAILED;
        }
        // A job that is still walking but cannot reach its target is failed here, and the target
        // is marked unreachable.
        if (st == Job.Status.RUNNING && current.unreachable()) {
            s.markUnreachable(current.walkTarget());
            s.workNote = current.getClass().getSimpleName() + ": can't reach " + current.walkTarget();
            st = Job.Status.FAILED;
        }
        if (st == Job.Status.FAILED)
            LOGGER.debug("Survivor {}: {} failed after {} ticks", s.m_7755_().getString(), current.getClass().getSimpleName(), current.ticks);
        if (st != Job.Status.RUNNING) {
            history(current.getClass().getSimpleName() + (st == Job.Status.DONE ? " done" : " failed@" + current.ticks));
            current.stop();
            current = null;
            // A finish sets the cooldown directly, skipping the mood-based value; the next job may
            // start 10 ticks after a success.
            cooldown = st == Job.Status.DONE ? 10 : 100;   // failed jobs back off so a blocked survivor doesn't spin
        }
    }

    @Override
    public void m_8041_() {
        if (current != null) current.stop();
        current = null;
        s.busy = false;
        s.m_21573_().m_26573_();
    }

    /**
     * Eligibility order: the first eight jobs keep their place, then the jobs
     * matching the survivor's traits, then the rest in list order.
     */
    private List<Job> preferred() {
        // The split assumes the list has at least eight jobs; subList throws if it has fewer.
        List<Job> out = new ArrayList<>(jobs.subList(0, 8));   // the first eight keep their order
        List<Job> rest = new ArrayList<>(jobs.subList(8, jobs.size()));
        List<Job> liked = new ArrayList<>();
        for (Job j : rest) {
            // A survivor with several traits gets all of the liked jobs moved forward, in their
            // original relative order.
            if ((j instanceof HuntJob || j instanceof FishJob) && s.has(Trait.HUNTER)
                    || (j instanceof MineJob || j instanceof CobbleJob) && s.has(Trait.MINER)
                    || (j instanceof FarmJob || j instanceof PenJob) && s.has(Trait.FARMER)
                    || j instanceof BuildJob && s.has(Trait.BUILDER)) liked.add(j);
        }
        rest.removeAll(liked);
        out.addAll(liked);
        out.addAll(rest);
        return out;
    }

    /** Appends to the work log, newest at the end, keeping the last 300 characters. */
    private void history(String what) {
        String h = s.workLog.isEmpty() ? what : s.workLog + " > " + what;
        // The cut keeps the newest 300 characters, so the oldest entry may be left partly cut off
        // at the front.
        s.workLog = h.length() > 300 ? h.substring(h.length() - 300) : h;
    }

    /** Simple name of the running job, or "none". */
    public String currentJob() {
        return current == null ? "none" : current.getClass().getSimpleName();
    }
}
