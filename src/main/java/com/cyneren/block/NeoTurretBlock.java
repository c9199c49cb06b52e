package com.cyneren.block;

import com.cyneren.config.NeoConfig;
import com.cyneren.faction.NeoFaction;
import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.NeoStructures;
import com.cyneren.registry.NeoBlockEntities;
import com.cyneren.util.LaserUtil;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;

/**
 * Neo Turret: while active it fires lasers at the nearest valid target it has a
 * clear line to. The barrel aim is sent to clients as block events so the
 * barrel animation follows the shots.
 */
public class NeoTurretBlock extends OwnedStructureBlock
{
    public NeoTurretBlock(BlockBehaviour.Properties props)
    {
        super(props, NeoBlockEntities.NEO_TURRET, Shapes.m_83124_(
                Block.m_49796_(2, 0, 2, 14, 4, 14),
                Block.m_49796_(5, 4, 5, 11, 8, 11),
                Block.m_49796_(3, 8, 3, 13, 14, 13)));
    }

    @Override
    protected void onStructureRemoved(ServerLevel level, BlockPos pos)
    {
        // Keeps the infection manager's turret registry in step when the structure goes away.
        InfectionManager.get(level).removeTurret(pos);
    }

    public static class TurretBlockEntity extends OwnedStructureBlockEntity
    {
        /**
         * The first scan comes 20 ticks after load.
         */
        private int cooldown = 20;
        // Barrel angles, animated on the client.
        public float yaw, prevYaw, pitch, prevPitch;
        private float targetYaw, targetPitch;

        public TurretBlockEntity(BlockPos pos, BlockState state)
        {
            super(NeoBlockEntities.NEO_TURRET.get(), pos, state);
        }

        @Override
        protected void activeTick(ServerLevel level)
        {
            if (--cooldown > 0) return;
            // Set before the search so an empty scan retries in 10 ticks; a shot later overrides
            // it with the configured cooldown.
            cooldown = 10; // without a target, look again in half a second
            LivingEntity target = findTarget(level);
            if (target == null) return;
            Vec3 at = aimPoint(target);
            Vec3 from = muzzleToward(at);
            // The configured turret damage is scaled by the global mob damage multiplier.
            float dmg = (float) (NeoConfig.TURRET_DAMAGE.get() * NeoConfig.MOB_DAMAGE_MULTIPLIER.get());

            Vec3 dir = at.m_82546_(from);
            // Yaw uses atan2 of negated x and z, so facing south (+z) gives 0 degrees.
            float yaw = (float) Math.toDegrees(Math.atan2(-dir.f_82479_, -dir.f_82481_));
            float pitch = (float) Math.toDegrees(Math.atan2(dir.f_82480_,
                    Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_)));
            // Send the aim to clients: event 1 = yaw as a byte angle, event 2 = clamped pitch.
            level.m_7696_(f_58858_, m_58900_().m_60734_(), 1, Math.round(yaw / 360.0F * 256.0F) & 0xFF);
            // Pitch is clamped to plus or minus 80 degrees so it fits the signed byte read on the
            // client.
            level.m_7696_(f_58858_, m_58900_().m_60734_(), 2, Math.round(Mth.m_14036_(pitch, -80F, 80F)));
            // The laser reaches two blocks beyond targeting range; anything non-Neo it crosses can
            // be hit, not only the target.
            LaserUtil.fire(level, null, from, dir, NeoConfig.TURRET_RANGE.get() + 2,
                    dmg, e -> !NeoFaction.isNeo(e), LaserUtil.MAGENTA);
            cooldown = NeoConfig.TURRET_COOLDOWN.get();
        }

        /** Debug readout. */
        public String debug()
        {
            // On a client or before the level is set, the target shows as null.
            ServerLevel server = f_58857_ instanceof ServerLevel sl ? sl : null;
            LivingEntity t = server == null ? null : findTarget(server);
            return "ticks=" + ticks + " cooldown=" + cooldown + " infector=" + infectorId
                    + " active=" + this.m_58900_().m_61143_(NeoStructures.ACTIVE)
                    + " target=" + t;
        }

        /** Ticks since the last yaw order from the server. */
        private int sinceShot = 1000;

        @Override
        public boolean m_7531_(int id, int param)
        {
            if (id == 1)
            {
                // Decodes the byte angle: 64 becomes 90 degrees.
                this.targetYaw = (param & 0xFF) * 360F / 256F;
                this.sinceShot = 0;
                return true;
            }
            if (id == 2)
            {
                // The byte cast restores negative pitch; 0xB0 becomes -80.
                this.targetPitch = (byte) param;
                return true;
            }
            return super.m_7531_(id, param);
        }

        @Override
        public void clientTick(BlockState state)
        {
            prevYaw = yaw;
            prevPitch = pitch;
            boolean active = state.m_61143_(NeoStructures.ACTIVE);
            sinceShot++;
            if (!active)
            {
                // Inactive: the barrel droops.
                this.targetPitch = -35F;
            }
            else if (sinceShot > 50 && this.f_58857_ != null)
            {
                // Idle sweep between shots, phase-offset by the turret's position.
                long t = this.f_58857_.m_46467_() + (this.f_58858_.m_121878_() % 400L);
                // The idle sweep drifts the yaw target a little each tick, so the barrel slowly
                // wanders around.
                this.targetYaw += Mth.m_14031_(t * 0.025F) * 1.6F;
                this.targetPitch = Mth.m_14031_(t * 0.040F) * 6.0F;
            }
            // Eases toward the target angles: fast right after an order, slower while idle or inactive.
            float k = active ? (sinceShot < 50 ? 0.45F : 0.12F) : 0.08F;
            // The yaw difference is wrapped to plus or minus 180 degrees so the barrel turns the
            // short way.
            this.yaw = this.prevYaw + Mth.m_14177_(this.targetYaw - this.prevYaw) * k;
            this.pitch = this.prevPitch + (this.targetPitch - this.prevPitch) * k;
        }

        /** Point slightly above the middle of the target's height. */
        private static Vec3 aimPoint(LivingEntity e)
        {
            return e.m_20182_().m_82520_(0.0D, e.m_20206_() * 0.55D, 0.0D);
        }

        /** Muzzle position with the barrel turned horizontally toward {@code at}. */
        private Vec3 muzzleToward(Vec3 at)
        {
            Vec3 pivot = Vec3.m_82512_(f_58858_).m_82520_(0.0D, 0.19D, 0.0D);
            Vec3 flat = new Vec3(at.f_82479_ - pivot.f_82479_, 0.0D, at.f_82481_ - pivot.f_82481_);
            // A target straight above or below has no horizontal direction, so the muzzle sits 0.5
            // above the pivot.
            return flat.m_82556_() < 0.0001D ? pivot.m_82520_(0.0D, 0.5D, 0.0D)
                    : pivot.m_82549_(flat.m_82541_().m_82490_(0.75D));
        }

        /** Nearest valid target within range that the muzzle has a clear line to. */
        @Nullable
        private LivingEntity findTarget(ServerLevel level)
        {
            double range = NeoConfig.TURRET_RANGE.get();
            LivingEntity best = null;
            // Starting at range squared rejects anything beyond the range, measured from the
            // muzzle, not the block.
            double bestDist = range * range;
            for (LivingEntity e : level.m_6443_(LivingEntity.class,
                    new AABB(f_58858_).m_82400_(range), NeoFaction::isValidNeoTarget))
            {
                Vec3 aim = aimPoint(e);
                Vec3 muzzle = muzzleToward(aim);
                double d = aim.m_82557_(muzzle);
                // Blocked targets are skipped, so a hidden nearer entity never shadows a visible
                // farther one.
                if (d > bestDist || level.m_45547_(new ClipContext(muzzle, aim, ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE, null)).m_6662_() != HitResult.Type.MISS)
                {
                    continue;
                }
                bestDist = d;
                best = e;
            }
            return best;
        }
    }
}
