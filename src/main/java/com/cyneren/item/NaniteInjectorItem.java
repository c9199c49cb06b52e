package com.cyneren.item;

import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.effect.NeoEffects;
import com.cyneren.registry.NeoSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Nanite Injector — inject it into yourself or into another entity to clear
 * Static / Glitch / Tagged / Disrupted, heal a little, and apply the Nanite
 * Shield effect. Used on a corrupted mob it also cures the corruption.
 * Stacks to 16; used on self via right-click, or on another entity via
 * right-click.
 */
public class NaniteInjectorItem extends Item {

    public NaniteInjectorItem(Properties props) {
        super(props.m_41487_(16));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            treat(player);
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            player.m_36335_().m_41524_(this, 40); // 2s lockout
        }
        // Consumes on the server and succeeds on the client.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // The client reports success immediately without consuming anything; the server does the
        // real work.
        if (player.f_19853_.f_46443_) return InteractionResult.SUCCESS;
        // Cure a corrupted mob (its effects are cleared by treat below).
        if (target instanceof Mob m && Corruption.isCorrupted(m)) {
            Corruption.cure(m);
        }
        treat(target);
        // An item is consumed even when the target has nothing to clear.
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        player.m_36335_().m_41524_(this, 40); // 2s lockout
        return InteractionResult.CONSUME;
    }

    /**
     * Shared by self-use and use on another entity; the sound and particles are placed at the
     * treated entity.
     */
    private static void treat(LivingEntity e) {
        // Clear the nano effects.
        e.m_21195_(NeoEffects.STATIC.get());
        e.m_21195_(NeoEffects.GLITCH.get());
        e.m_21195_(NeoEffects.TAGGED.get());
        e.m_21195_(NeoEffects.DISRUPTED.get());
        // Small heal.
        e.m_5634_(4.0f);
        // Grant the nano-shield window.
        int dur = NeoConfig.NANITE_SHIELD_SECONDS.get() * 20;
        // A config value of 0 or less skips the shield, but the cleanse and heal still happen.
        if (dur > 0) e.m_7292_(new MobEffectInstance(NeoEffects.NANITE_SHIELD.get(), dur, 0));

        e.f_19853_.m_6263_(null, e.m_20185_(), e.m_20186_(), e.m_20189_(),
                NeoSounds.INJECTOR_HISS.get(), SoundSource.PLAYERS, 0.9f, 1.0f);
        if (e.f_19853_ instanceof ServerLevel sl) {
            // Particles spawn only on a server level.
            sl.m_8767_(ParticleTypes.f_123748_,
                    e.m_20185_(), e.m_20227_(0.6), e.m_20189_(), 12, 0.4, 0.5, 0.4, 0.05);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_(m_5524_() + ".desc")
                .m_130940_(ChatFormatting.GRAY));
    }
}
