// Part of the game stand-in (stubs/): who runs a command, where, with which permission, and where feedback goes.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType f_81286_ = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    public static final SimpleCommandExceptionType f_81287_ = new SimpleCommandExceptionType(new LiteralMessage("An entity is required to run this command here"));
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final boolean silent;
    @Nullable
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, @Nullable Entity entity) {
        this(source, worldPosition, level, permissionLevel, textName, displayName, server, entity, false);
    }

    protected CommandSourceStack(CommandSource source, Vec3 worldPosition, ServerLevel level, int permissionLevel,
                                 String textName, Component displayName, MinecraftServer server, @Nullable Entity entity,
                                 boolean silent) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    public CommandSourceStack m_81329_(Entity e) {
        return new CommandSourceStack(source, worldPosition, level, permissionLevel, e.m_7755_().getString(),
                e.m_5446_(), server, e, silent);
    }

    public CommandSourceStack m_81348_(Vec3 pos) {
        return new CommandSourceStack(source, pos, level, permissionLevel, textName, displayName, server, entity, silent);
    }

    public CommandSourceStack m_81325_(int permission) {
        return new CommandSourceStack(source, worldPosition, level, permission, textName, displayName, server, entity, silent);
    }

    /**
     * The position is kept unchanged here; the real method scales x and z by the ratio of the two
     * dimensions' coordinate scales.
     */
    public CommandSourceStack m_81327_(ServerLevel l) {
        return new CommandSourceStack(source, worldPosition, l, permissionLevel, textName, displayName, server, entity, silent);
    }

    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(source, worldPosition, level, permissionLevel, textName, displayName, server, entity, true);
    }

    @Override
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public Vec3 m_81371_() {
        return worldPosition;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public String m_81368_() {
        return textName;
    }

    public Component m_81357_() {
        return displayName;
    }

    @Nullable
    public Entity m_81373_() {
        return entity;
    }

    public Entity m_81374_() throws CommandSyntaxException {
        if (entity == null) {
            throw f_81287_.create();
        }
        return entity;
    }

    @Nullable
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer p ? p : null;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) {
            return p;
        }
        throw f_81286_.create();
    }

    public void m_81354_(Component message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored here; the real method also relays the message to operators
        // when it is set and the source asks for that.
        if (source.m_6999_() && !silent) {
            source.m_213846_(message);
        }
    }

    public void m_81352_(Component message) {
        if (source.m_7028_() && !silent) {
            source.m_213846_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
        }
    }

    @Override
    public Collection<String> m_5982_() {
        List<String> names = new ArrayList<>();
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            names.add(p.m_36316_().getName());
        }
        return names;
    }
}
