package com.cyneren.client.overlay;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cyneren.effect.NeoEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.gui.overlay.ForgeGui;

/**
 * Full-screen digital-corruption static while the Glitch effect is active: scattered dead
 * pixels, horizontal noise bands with colour fringes, the odd torn vertical sliver and
 * scanlines. Deterministic per pair of game ticks so the screen doesn't change every frame.
 * With three or more Static stacks and no Glitch effect, only the dead pixels are drawn,
 * thinner the fewer stacks there are.
 */
public final class GlitchOverlay {

    public static void render(ForgeGui gui, PoseStack pose, float partialTick, int width, int height) {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        MobEffectInstance glitch = player.m_21124_(NeoEffects.GLITCH.get());
        int stacks = NeoEffects.staticStacks(player);
        // Static stacks alone need at least 3 before anything shows.
        if (glitch == null && stacks < 3) {
            return;
        }
        // Re-roll the noise every other tick.
        long frame = player.f_19853_.m_46467_() / 2L;
        RandomSource random = RandomSource.m_216335_(frame * 341873128712L + 132897987541L);
        // Glitch strength grows with the effect's amplifier: 0.35 at amplifier 0, capped at 1 from
        // amplifier 39. Static-only strength is 0.22 at 3 stacks and 0.44 at 4, and it is not
        // capped.
        float strength = glitch != null ? Math.min(1f, 0.35f + glitch.m_19557_() / 60f) : (stacks - 2) * 0.22f;

        // Dead pixels.
        int specks = (int) (width * height / 300f * strength);
        for (int i = 0; i < specks; i++) {
            int x = random.m_188503_(width);
            int y = random.m_188503_(height);
            int size = 1 + random.m_188503_(2);
            int v = 150 + random.m_188503_(105);
            // Alpha is 90 to 210 for strength up to 1; the min below guards against larger
            // static-driven strengths.
            int alpha = (int) (90 + 120 * strength);
            GuiComponent.m_93172_(pose, x, y, x + size, y + size, (Math.min(255, alpha) << 24) | (v << 16) | (v << 8) | v);
        }
        // Static-only mode stops after the dead pixels.
        if (glitch == null) {
            return;
        }
        // Noise bands with chromatic fringes.
        int bands = 4 + random.m_188503_(5);
        for (int i = 0; i < bands; i++) {
            int y = random.m_188503_(height);
            // Band height is at least 2 and grows with screen height; the max keeps the bound
            // positive on short screens.
            int h = 2 + random.m_188503_(Math.max(3, height / 30));
            // This throws if width is below 3, because the bound would be 0.
            int shift = random.m_188503_(width / 3);
            boolean magenta = random.m_188499_();
            GuiComponent.m_93172_(pose, shift, y, width, y + h, magenta ? 0x80FF28C8 : 0x8000E0FF);
            GuiComponent.m_93172_(pose, shift + 6, y + h, width, y + h + 1, magenta ? 0x6000E0FF : 0x60FF28C8);
            GuiComponent.m_93172_(pose, 0, y + h + 1, shift / 2, y + h + 2 + random.m_188503_(4), 0xB0000000);
        }
        // Occasional torn vertical sliver.
        if (random.m_188503_(3) == 0) {
            int x = random.m_188503_(width);
            GuiComponent.m_93172_(pose, x, 0, x + 2 + random.m_188503_(4), height, 0x5000E0FF);
        }
        // Fine scanlines, offset per frame.
        for (int y = (int) (frame % 3); y < height; y += 3) {
            GuiComponent.m_93172_(pose, 0, y, width, y + 1, 0x22000000);
        }
        // Occasional full-frame chromatic hiccup.
        if (random.m_188503_(8) == 0) {
            GuiComponent.m_93172_(pose, 0, 0, width, height, random.m_188499_() ? 0x30FF28C8 : 0x3000E0FF);
        }
    }

    private GlitchOverlay() {
    }
}
