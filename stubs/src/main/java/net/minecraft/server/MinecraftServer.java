// Part of the game stand-in (stubs/): the server: its levels, players, commands, tick count and task queue.
package net.minecraft.server;

import com.mojang.logging.LogUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTables;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.slf4j.Logger;

public class MinecraftServer implements CommandSource, Executor, AutoCloseable {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    private final Commands commands = new Commands();
    private final RecipeManager recipeManager = new RecipeManager();
    private final LootTables lootTables = new LootTables();
    private PlayerList playerList = new PlayerList();
    protected GameProfileCache profileCache = new GameProfileCache();
    private Thread serverThread = Thread.currentThread();
    private volatile boolean running = true;
    private int tickCount;
    private Difficulty difficulty = Difficulty.NORMAL;
    private boolean difficultyLocked;

    public MinecraftServer() {
    }

    // The host adds each level it creates; the first with Level.f_46428_ is the overworld.
    public void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
        level.setDifficulty(difficulty);
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Set<ResourceKey<Level>> m_129784_() {
        return Collections.unmodifiableSet(levels.keySet());
    }

    public Iterable<ServerLevel> m_129785_() {
        return new ArrayList<>(levels.values());
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public void m_129823_(PlayerList list) {
        this.playerList = list;
    }

    public GameProfileCache m_129927_() {
        return profileCache;
    }

    public Commands m_129892_() {
        return commands;
    }

    public RecipeManager m_129894_() {
        return recipeManager;
    }

    public LootTables m_129898_() {
        return lootTables;
    }

    public RegistryAccess.Frozen m_206579_() {
        return RegistryAccess.f_123049_.get();
    }

    public int m_129921_() {
        return tickCount;
    }

    public void m_129827_(Difficulty d, boolean force) {
        if (force || !difficultyLocked) {
            this.difficulty = d;
            for (ServerLevel level : levels.values()) {
                level.setDifficulty(d);
            }
        }
    }

    public void m_129958_(boolean locked) {
        this.difficultyLocked = locked;
    }

    public boolean m_130010_() {
        return running;
    }

    public void m_7570_(boolean waitForShutdown) {
        // waitForShutdown is ignored and nothing waits here, while in the game true makes the
        // caller join the server thread until it has stopped.
        running = false;
    }

    @Override
    public void close() {
        running = false;
    }

    // One server tick: queued tasks run first, then every level ticks.
    public void m_5705_(BooleanSupplier hasTimeLeft) {
        serverThread = Thread.currentThread();
        tickCount++;
        m_18699_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, hasTimeLeft, this));
        m_5703_(hasTimeLeft);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, hasTimeLeft, this));
    }

    public void m_5703_(BooleanSupplier hasTimeLeft) {
        for (ServerLevel level : m_129785_()) {
            level.m_8793_(hasTimeLeft);
        }
    }

    public boolean m_18695_() {
        return Thread.currentThread() == serverThread;
    }

    // From another thread the task waits for the next tick; on the server thread it runs now.
    @Override
    public void execute(Runnable task) {
        if (m_18695_()) {
            task.run();
        } else {
            pendingTasks.add(task);
        }
    }

    public void m_18699_() {
        Runnable task;
        while ((task = pendingTasks.poll()) != null) {
            task.run();
        }
    }

    public CommandSourceStack m_129893_() {
        ServerLevel overworld = m_129783_();
        // The source stands at the origin, while the game's server source stands at the
        // overworld's spawn point.
        return new CommandSourceStack(this, new Vec3(0.0, 0.0, 0.0), overworld, 4, "Server",
                Component.m_237113_("Server"), this, null);
    }

    @Override
    public void m_213846_(Component message) {
        LOGGER.info(message.getString());
    }

    @Override
    public boolean m_6999_() {
        return true;
    }

    @Override
    public boolean m_7028_() {
        return true;
    }

    @Override
    public boolean m_6102_() {
        return true;
    }
}
