// Part of the game stand-in (stubs/): the command argument that selects entities or players.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import java.util.function.Predicate;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType f_91436_ = new SimpleCommandExceptionType(new LiteralMessage("No entity was found"));
    private static final SimpleCommandExceptionType NO_PLAYERS = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    private static final SimpleCommandExceptionType BAD_SELECTOR = new SimpleCommandExceptionType(new LiteralMessage("Invalid entity selector"));
    private static final SimpleCommandExceptionType ONLY_ONE = new SimpleCommandExceptionType(new LiteralMessage("Only one entity is allowed, but the provided selector allows more than one"));
    private static final SimpleCommandExceptionType ONLY_PLAYERS = new SimpleCommandExceptionType(new LiteralMessage("Only players may be affected by this command, but the provided selector includes entities"));
    private final boolean single;
    private final boolean playersOnly;

    protected EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument m_91449_() {
        return new EntityArgument(true, false);
    }

    public static EntityArgument m_91460_() {
        return new EntityArgument(false, false);
    }

    public static EntityArgument m_91466_() {
        return new EntityArgument(true, true);
    }

    public static EntityArgument m_91470_() {
        return new EntityArgument(false, true);
    }

    public static Entity m_91452_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        return ctx.getArgument(name, EntitySelector.class).m_121139_(ctx.getSource());
    }

    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        Collection<? extends Entity> found = ctx.getArgument(name, EntitySelector.class).m_121160_(ctx.getSource());
        if (found.isEmpty()) {
            throw f_91436_.create();
        }
        return found;
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        return ctx.getArgument(name, EntitySelector.class).m_121163_(ctx.getSource());
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        Collection<ServerPlayer> found = ctx.getArgument(name, EntitySelector.class).m_121166_(ctx.getSource());
        if (found.isEmpty()) {
            throw NO_PLAYERS.create();
        }
        return found;
    }

    // Reads "@x[key=value,...]" (type, limit, distance, sort, name, tag) or a player name / UUID.
    // Numbers that don't parse surface as a NumberFormatException, which the dispatcher reports.
    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        EntitySelector selector;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) {
                throw BAD_SELECTOR.createWithContext(reader);
            }
            char kind = reader.read();
            // Any letter other than s, e, p or r becomes a selector of all players here, while the
            // game rejects an unknown selector type with an error.
            String scope = kind == 's' ? "self" : kind == 'e' ? "entities" : "players";
            int limit = kind == 'p' || kind == 'r' || kind == 's' ? 1 : Integer.MAX_VALUE;
            String order = kind == 'p' ? "nearest" : kind == 'r' ? "random" : null;
            Predicate<Entity> filter = e -> true;
            double minDist = 0;
            double maxDist = Double.MAX_VALUE;
            if (reader.canRead() && reader.peek() == '[') {
                reader.skip();
                while (reader.canRead() && reader.peek() != ']') {
                    reader.skipWhitespace();
                    String key = reader.readUnquotedString();
                    reader.skipWhitespace();
                    reader.expect('=');
                    reader.skipWhitespace();
                    boolean not = reader.canRead() && reader.peek() == '!';
                    if (not) {
                        reader.skip();
                    }
                    String value = readValue(reader);
                    Predicate<Entity> test = switch (key) {
                        case "type" -> {
                            ResourceLocation id = new ResourceLocation(value);
                            // In the game, type=player also marks the selector as players only,
                            // but here the scope stays "entities", so a player argument still
                            // rejects @e[type=player].
                            yield e -> id.equals(EntityType.m_20613_(e.m_6095_()));
                        }
                        case "tag" -> e -> value.isEmpty() ? e.m_19880_().isEmpty() : e.m_19880_().contains(value);
                        case "name" -> e -> e.m_7755_().getString().equals(value);
                        // The game accepts many more options, such as coordinates, scores, nbt,
                        // gamemode and team, and names an unknown option in its error. Here every
                        // other key ends in the generic invalid-selector error.
                        default -> null;
                    };
                    if (key.equals("distance")) {
                        int dots = value.indexOf("..");
                        minDist = dots < 0 ? Double.parseDouble(value) : dots == 0 ? 0 : Double.parseDouble(value.substring(0, dots));
                        maxDist = dots < 0 ? minDist
                                : dots + 2 == value.length() ? Double.MAX_VALUE : Double.parseDouble(value.substring(dots + 2));
                    } else if (key.equals("limit")) {
                        // The game rejects a limit below 1, but this stub does not check it.
                        limit = Integer.parseInt(value);
                    } else if (key.equals("sort")) {
                        // The game accepts only nearest, furthest, random and arbitrary, and
                        // rejects any other sort value. Here another value is stored, and the
                        // matches keep the order in which they were gathered.
                        order = value;
                    } else if (test == null) {
                        throw BAD_SELECTOR.createWithContext(reader);
                    } else {
                        filter = filter.and(not ? test.negate() : test);
                    }
                    reader.skipWhitespace();
                    if (reader.canRead() && reader.peek() == ',') {
                        reader.skip();
                    }
                }
                reader.expect(']');
            }
            selector = new EntitySelector(scope, filter, limit, order, null, minDist, maxDist);
        } else {
            selector = new EntitySelector("players", e -> true, 1, null, reader.readUnquotedString(), 0, Double.MAX_VALUE);
        }
        if (single && selector.m_121138_() > 1) {
            throw ONLY_ONE.createWithContext(reader);
        }
        // The game lets @s through an argument that allows only players, but here its "self" scope
        // fails this check.
        if (playersOnly && !selector.m_121159_()) {
            throw ONLY_PLAYERS.createWithContext(reader);
        }
        return selector;
    }

    private static String readValue(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && StringReader.isQuotedStringStart(reader.peek())) {
            return reader.readQuotedString();
        }
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ',' && reader.peek() != ']') {
            reader.skip();
        }
        return reader.getString().substring(start, reader.getCursor()).trim();
    }
}
