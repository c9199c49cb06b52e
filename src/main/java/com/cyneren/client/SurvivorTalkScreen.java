/*
 * Builds a survivor or squad panel from a SurvivorScreenPacket, lays out order buttons in m_7856_,
 * and sends each pressed order to the server as a SurvivorCommandPacket for the same entity id.
 * open either pushes a new panel or, when the open panel belongs to the same entity, swaps in the
 * new data and rebuilds it in place. The picking flag switches the lower area between work orders
 * and build choices. Rendering draws the backdrop, name, traits, stat bars, wrapped talk line and,
 * when it can be found in the client level, the live survivor.
 */
package com.cyneren.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.cyneren.network.NeoNetwork;
import com.cyneren.network.SurvivorCommandPacket;
import com.cyneren.network.SurvivorScreenPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * The panel that opens when you use a survivor: the survivor's model, a line of talk, its traits and
 * status bars, and every order as a labelled button. Orders that need trust stay locked until the
 * survivor trusts you enough; the squad panel (no single survivor) skips the model and status.
 */
public class SurvivorTalkScreen extends Screen {

    /**
     * The texture is drawn from its top-left corner at W by H, so the art must sit at texture
     * origin.
     */
    private static final ResourceLocation PANEL = new ResourceLocation("cyneren", "textures/gui/survivor_talk.png");
    private static final int W = 256, H = 196;

    /**
     * Not final because open replaces it on the live screen instead of building a new one.
     */
    private SurvivorScreenPacket data;
    private int left, top;
    private boolean picking; // showing the build choices instead of the order buttons

    public SurvivorTalkScreen(SurvivorScreenPacket data) {
        super(data.name());
        this.data = data;
    }

    /** Open — or refresh in place if it is already this survivor's panel after a command. */
    public static void open(SurvivorScreenPacket data) {
        Minecraft mc = Minecraft.m_91087_();
        // Every squad panel uses id -1, so a squad packet refreshes an open squad panel rather
        // than opening a second one.
        if (mc.f_91080_ instanceof SurvivorTalkScreen open && open.data.entityId() == data.entityId()) {
            open.data = data;
            open.m_232761_();
        } else {
            mc.m_91152_(new SurvivorTalkScreen(data));
        }
    }

    private boolean squad() {
        // An entity id of -1 means the panel speaks to the whole squad rather than one survivor.
        return data.entityId() == -1;
    }

    private boolean trusted() {
        return squad() || data.trust() >= data.trustNeeded();
    }

    @Override
    protected void m_7856_() {
        // Centres the panel. Integer division floors, so a screen width of 427 gives (427 - 256) /
        // 2 = 85.
        left = (f_96543_ - W) / 2;
        top = (f_96544_ - H) / 2;
        int x = left + 96, y = top + 98;
        // Two buttons of 74 with a gap of 2 span 150 pixels, ending at left + 246, inside the
        // 256-wide panel.
        int w = 74, h = 16, g = 2;
        // First row: talk and follow/dismiss for one survivor, dismiss-all and home for the squad.
        if (!squad()) {
            add(x, y, w, h, "talk", SurvivorCommandPacket.Command.TALK, true);
            add(x + w + g, y, w, h, data.following() ? "dismiss" : "follow",
                data.following() ? SurvivorCommandPacket.Command.DISMISS : SurvivorCommandPacket.Command.FOLLOW, true);
        } else {
            add(x, y, w, h, "dismiss_all", SurvivorCommandPacket.Command.DISMISS, true);
            add(x + w + g, y, w, h, "home", SurvivorCommandPacket.Command.HOME, true);
        }
        y += h + g;
        // Three narrow buttons per row take 3 * 49 + 2 * 2 = 151 pixels, the same span as the two
        // wide ones.
        int bw = 49;
        x = left + 96;
        if (picking) {
            // The build choices, three to a row, each with a tooltip.
            SurvivorCommandPacket.Command[] builds = {
                SurvivorCommandPacket.Command.BUILD_HUT, SurvivorCommandPacket.Command.BUILD_POOL,
                SurvivorCommandPacket.Command.BUILD_GENERATOR, SurvivorCommandPacket.Command.BUILD_WALL,
                SurvivorCommandPacket.Command.BUILD_TOWER, SurvivorCommandPacket.Command.BUILD_STOREHOUSE,
                SurvivorCommandPacket.Command.BUILD_PEN, SurvivorCommandPacket.Command.BUILD_COOP,
                SurvivorCommandPacket.Command.BUILD_KENNEL, SurvivorCommandPacket.Command.BUILD_STABLE,
                SurvivorCommandPacket.Command.BUILD_BRIDGE};
            String[] keys = {"hut", "pool", "generator", "wall", "tower", "storehouse", "pen", "coop", "kennel", "stable", "bridge"};
            for (int i = 0; i < builds.length; i++) {
                // Index 10, the bridge, lands at column 1 of row 3, which leaves column 2 of that
                // row free for the back button.
                int col = i % 3, row = i / 3;
                SurvivorCommandPacket.Command cmd = builds[i];
                var tip = net.minecraft.network.chat.Component.m_237115_("screen.cyneren.tip." + keys[i]);
                var btn = new net.minecraft.client.gui.components.Button(x + col * (bw + 2), y + row * (h + g), bw, h,
                    net.minecraft.network.chat.Component.m_237115_("screen.cyneren.btn." + keys[i]),
                    b -> send(cmd),
                    (b, stack, mx, my) -> m_96602_(stack, tip, mx, my));
                // Build choices stay visible but cannot be pressed until trusted() holds, and a
                // squad panel is always trusted.
                btn.f_93623_ = trusted();
                m_142416_(btn);
            }
            m_142416_(new net.minecraft.client.gui.components.Button(x + 2 * (bw + 2), y + 3 * (h + g), bw, h,
                net.minecraft.network.chat.Component.m_237115_("screen.cyneren.btn.back"), b -> pick(false)));
        } else {
            // Guard and home/follow-all, then the work orders and the button that opens the build choices.
            add(x, y, w, h, "guard", SurvivorCommandPacket.Command.GUARD, trusted());
            // On a squad panel the second slot sends FOLLOW with id -1 instead of HOME.
            if (!squad()) add(x + w + g, y, w, h, "home", SurvivorCommandPacket.Command.HOME, true);
            else add(x + w + g, y, w, h, "follow_all", SurvivorCommandPacket.Command.FOLLOW, true);
            y += h + g;
        SurvivorCommandPacket.Command[] work = {SurvivorCommandPacket.Command.WOOD, SurvivorCommandPacket.Command.STONE,
            SurvivorCommandPacket.Command.ORE, SurvivorCommandPacket.Command.FARM, SurvivorCommandPacket.Command.HUNT};
        String[] keys = {"wood", "stone", "ore", "farm", "hunt"};
        // Five work orders fill row 0 and the first two columns of row 1. The build button below
        // takes the sixth slot, at column 2 of row 1.
        for (int i = 0; i < work.length; i++) {
            int col = i % 3, row = i / 3;
            add(x + col * (bw + 2), y + row * (h + g), bw, h, keys[i], work[i], trusted());
        }
        var build = new net.minecraft.client.gui.components.Button(x + 2 * (bw + 2), y + (h + g), bw, h,
            net.minecraft.network.chat.Component.m_237115_("screen.cyneren.btn.build"), b -> pick(true));
        build.f_93623_ = trusted();
        m_142416_(build);
        }
        if (!squad()) {
        // Only a single survivor gets an inventory button, and it is enabled only when the
        // packet's inventory flag is set.
        var inv = new net.minecraft.client.gui.components.Button(left + 8, top + H - 26, 80, 18,
            net.minecraft.network.chat.Component.m_237115_("screen.cyneren.btn.inventory"),
            b -> send(SurvivorCommandPacket.Command.INVENTORY));
        inv.f_93623_ = data.inventory();
        m_142416_(inv);
        }
    }

    /**
     * Stores the mode and reruns m_7856_, so the lower area is rebuilt for the chosen mode. The
     * top row stays the same either way.
     */
    private void pick(boolean build) {
        picking = build;
        m_169413_();
        m_7856_();
    }

    private void add(int x, int y, int w, int h, String key, SurvivorCommandPacket.Command cmd, boolean active) {
        var button = new net.minecraft.client.gui.components.Button(x, y, w, h,
            net.minecraft.network.chat.Component.m_237115_("screen.cyneren.btn." + key),
            b -> send(cmd));
        // An inactive button still shows its label but does nothing when pressed. This is how
        // locked orders appear.
        button.f_93623_ = active;
        m_142416_(button);
    }

    private void send(SurvivorCommandPacket.Command cmd) {
        NeoNetwork.CHANNEL.sendToServer(new SurvivorCommandPacket(data.entityId(), cmd));
        // INVENTORY also closes this panel after sending. Other commands leave it open, where open
        // can refresh it in place.
        if (cmd == SurvivorCommandPacket.Command.INVENTORY) m_7379_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float pt) {
        m_7333_(pose);
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157456_(0, PANEL);
        m_93228_(pose, left, top, 0, 0, W, H);

        f_96547_.m_92889_(pose, data.name(), left + 96, top + 9, 0x7DF9FF);

        if (!squad()) {
            // What the eye asks first: what you are dealing with, and whether they trust you.
            net.minecraft.network.chat.MutableComponent traits = net.minecraft.network.chat.Component.m_237119_();
            // Each id is used directly as an index into Trait.values(). The separator goes before
            // every entry except the first, and an empty list draws nothing.
            java.util.List<Integer> ids = data.traits();
            for (int i = 0; i < ids.size(); i++) {
                if (i > 0) traits.m_7220_(net.minecraft.network.chat.Component.m_237113_(" / "));
                traits.m_7220_(net.minecraft.network.chat.Component.m_237115_(com.cyneren.survivor.Trait.values()[ids.get(i)].key()));
            }
            f_96547_.m_92889_(pose, traits, left + 96, top + 20, 0xB8B0C8);
            // Negative trust draws an empty red bar. The white tick marks trustNeeded, so with
            // trust 40 and 60 needed the fill reaches 40% and the tick sits at 60%.
            bar(pose, top + 32, "trust", (float) Math.max(0, data.trust()) / 100f, data.trust() < 0 ? 0xD02A2A : 0x2AD0C8,
                data.trustNeeded() / 100f);
            bar(pose, top + 43, "morale", data.morale() / 100f, 0xE0B040, -1);
            // Hunger is scaled against 20, so a value of 10 fills half the bar.
            bar(pose, top + 54, "food", data.hunger() / 20f, 0xC87838, -1);
            // maxHealth is floored at 1, so a zero maximum still gives a finite fraction.
            bar(pose, top + 65, "health", data.health() / Math.max(1f, data.maxHealth()), 0xE04060, -1);

            // Following takes priority over the stored order, whose number indexes Order.values().
            net.minecraft.network.chat.Component state = data.following()
                ? net.minecraft.network.chat.Component.m_237115_("screen.cyneren.following")
                : net.minecraft.network.chat.Component.m_237115_(
                    com.cyneren.survivor.Order.values()[data.order()].key());
            f_96547_.m_92889_(pose, state, left + 96, top + 79, 0x8A86A0);
        }

        // A squad panel has no model or bars, so its talk wraps at 148 pixels and starts higher. A
        // single survivor's talk wraps at 80 and sits under the model.
        var lines = f_96547_.m_92923_(data.line(), squad() ? W - 108 : 80);
        int lineY = squad() ? top + 34 : top + 116;
        int lineX = squad() ? left + 96 : left + 8;
        // Extra wrapped lines are dropped: at most 5 lines for a squad and 4 for a survivor,
        // spaced 10 pixels apart.
        for (int i = 0; i < Math.min(lines.size(), squad() ? 5 : 4); i++)
            f_96547_.m_92877_(pose, lines.get(i), lineX, lineY + i * 10, 0xE8E4F0);

        // The survivor, posed — turning to follow the cursor, as in any inventory.
        if (!squad() && f_96541_ != null && f_96541_.f_91073_ != null
            && f_96541_.f_91073_.m_6815_(data.entityId()) instanceof LivingEntity living) {
            // The cursor offsets are measured from (left + 46, top + 50), so the model turns
            // toward the mouse. It is skipped when the id does not resolve to a living entity.
            InventoryScreen.m_98850_(left + 46, top + 104, 40, left + 46 - mouseX, top + 50 - mouseY, living);
        }
        // Called last, so the buttons are drawn over the panel art.
        super.m_6305_(pose, mouseX, mouseY, pt);
    }

    private void bar(PoseStack pose, int y, String key, float value, int color, float mark) {
        int x = left + 140, w = 106;
        f_96547_.m_92889_(pose, net.minecraft.network.chat.Component.m_237115_("screen.cyneren.bar." + key),
            left + 96, y, 0x9C98B4);
        m_93172_(pose, x, y + 1, x + w, y + 7, 0xFF141220);
        // The fill is clamped to 0 to 1 across the 104-pixel inner width, so 0.5 gives 52 pixels.
        // Setting the top byte makes the 24-bit colour opaque.
        m_93172_(pose, x + 1, y + 2, x + 1 + (int) ((w - 2) * Math.max(0, Math.min(1, value))), y + 6, 0xFF000000 | color);
        // A negative mark, as passed for morale, food and health, draws no tick.
        if (mark >= 0)
            m_93172_(pose, x + 1 + (int) ((w - 2) * mark), y, x + 2 + (int) ((w - 2) * mark), y + 8, 0xFFFFFFFF);
    }
}
