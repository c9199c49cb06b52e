// Part of the game stand-in (stubs/): a fishing bobber that floats on water until a fish bites.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class FishingHook extends Projectile {
    private static final EntityDataAccessor<Integer> DATA_HOOKED_ENTITY =
            SynchedEntityData.m_135353_(FishingHook.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_BITING =
            SynchedEntityData.m_135353_(FishingHook.class, EntityDataSerializers.f_135035_);
    private final int lureSpeed;
    private int timeUntilLured;
    private int nibble;
    private boolean inWater;

    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        super(type, level);
        this.lureSpeed = 0;
    }

    public FishingHook(Player player, Level level, int luck, int lureSpeed) {
        super(EntityType.f_20533_, level);
        this.lureSpeed = lureSpeed;
        m_5602_(player);
        float yaw = player.m_146908_();
        float pitch = player.m_146909_();
        double rad = Math.PI / 180.0D;
        double cosYaw = Math.cos(-yaw * rad - Math.PI);
        double sinYaw = Math.sin(-yaw * rad - Math.PI);
        double cosPitch = -Math.cos(-pitch * rad);
        double sinPitch = Math.sin(-pitch * rad);
        m_7678_(player.m_20185_() - sinYaw * 0.3D, player.m_20188_(), player.m_20189_() - cosYaw * 0.3D, yaw, pitch);
        Vec3 dir = new Vec3(-sinYaw, Math.max(-5.0D, Math.min(5.0D, -(sinPitch / cosPitch))), -cosYaw);
        double len = dir.m_82553_();
        m_20256_(dir.m_82490_(0.6D / len + 0.5D + f_19796_.m_188583_() * 0.0045D));
        player.f_36083_ = this;
    }

    @Override
    protected void m_8097_() {
        m_20088_().m_135372_(DATA_HOOKED_ENTITY, 0);
        m_20088_().m_135372_(DATA_BITING, false);
    }

    @Nullable
    public Player m_37168_() {
        return m_37282_() instanceof Player p ? p : null;
    }

    // Flies like a thrown item; once on water it waits for a fish, then bites for a short while.
    @Override
    public void m_8119_() {
        super.m_8119_();
        Player owner = m_37168_();
        // Unlike Minecraft, which also removes the hook when neither hand holds a fishing rod, the
        // owner here need not still hold one.
        if (owner == null || !owner.m_6084_() || owner.m_20280_(this) > 1024.0D) {
            m_146870_();
            return;
        }
        inWater = f_19853_.m_6425_(m_20183_()).m_205070_(FluidTags.f_13131_);
        if (inWater) {
            m_20256_(m_20184_().m_82542_(0.9D, 0.0D, 0.9D));
            if (f_19853_.f_46443_) return;
            if (nibble > 0) {
                if (--nibble == 0) {
                    m_20088_().m_135381_(DATA_BITING, false);
                    timeUntilLured = 0;
                }
            } else if (timeUntilLured <= 0) {
                // Minecraft runs a 20-to-80-tick fish-approach phase between this wait and the
                // bite; here the bite starts as soon as the wait reaches zero.
                timeUntilLured = Math.max(20, 100 + f_19796_.m_188503_(500) - lureSpeed * 100);
            } else if (--timeUntilLured == 0) {
                nibble = 20 + f_19796_.m_188503_(20);
                m_20088_().m_135381_(DATA_BITING, true);
            }
            return;
        }
        HitResult hit = ProjectileUtil.m_37294_(this, this::m_5603_);
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            m_20256_(Vec3.f_82478_);
            return;
        }
        Vec3 v = m_20184_();
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        m_20256_(v.m_82490_(0.92D).m_82492_(0.0D, 0.03D, 0.0D));
    }

    // Reels in: a biting fish lands at the player's feet.
    public int m_37156_(ItemStack rod) {
        Player owner = m_37168_();
        if (f_19853_.f_46443_ || owner == null) return 0;
        int damage = 0;
        if (nibble > 0) {
            // The catch is a fixed 1-in-4 pick between two fish items rather than Minecraft's
            // fishing loot roll. The luck argument is ignored, no experience drops, and a hooked
            // entity is never pulled.
            ItemEntity fish = new ItemEntity(f_19853_, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(),
                    new ItemStack(f_19796_.m_188503_(4) == 0 ? Items.f_42527_ : Items.f_42526_));
            f_19853_.m_7967_(fish);
            damage = 1;
        }
        m_146870_();
        return damage;
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        Player owner = m_37168_();
        if (owner != null && owner.f_36083_ == this) owner.f_36083_ = null;
        super.m_142687_(reason);
    }
}
