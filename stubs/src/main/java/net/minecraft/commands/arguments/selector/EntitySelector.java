// Part of the game stand-in (stubs/): a parsed entity selector (@s, @p, @a, @r, @e[...] or a name).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    private static final SimpleCommandExceptionType NOT_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No entity was found"));
    private static final SimpleCommandExceptionType TOO_MANY = new SimpleCommandExceptionType(new LiteralMessage("Only one entity is allowed, but the provided selector allows more than one"));
    private static final SimpleCommandExceptionType PLAYERS_ONLY = new SimpleCommandExceptionType(new LiteralMessage("Only players may be affected by this command, but the provided selector includes entities"));

    // "self", "players" or "entities": where candidates come from.
    private final String scope;
    private final Predicate<Entity> filter;
    private final int limit;
    @Nullable
    private final String order;
    @Nullable
    private final String name;
    private final double minDist;
    private final double maxDist;

    public EntitySelector(String scope, Predicate<Entity> filter, int limit, @Nullable String order, @Nullable String name,
                          double minDist, double maxDist) {
        this.minDist = minDist;
        this.maxDist = maxDist;
        this.scope = scope;
        this.filter = filter;
        this.limit = limit;
        this.order = order;
        this.name = name;
    }

    public int m_121138_() {
        return limit;
    }

    public boolean m_121159_() {
        return scope.equals("players");
    }

    /**
     * Before it searches, the game requires permission level 2 for a source that uses @ selectors.
     * This stub makes no such check.
     */
    public List<? extends Entity> m_121160_(CommandSourceStack source) {
        List<Entity> found = new ArrayList<>();
        if (name != null) {
            for (ServerPlayer p : source.m_81377_().m_6846_().m_11314_()) {
                // The game matches player names without regard to case, and a UUID there may pick
                // any entity. Here only exact-case names and the UUIDs of players match.
                if (p.m_36316_().getName().equals(name) || p.m_20148_().toString().equals(name)) {
                    found.add(p);
                }
            }
            return found;
        }
        if (scope.equals("self")) {
            Entity e = source.m_81373_();
            if (e != null && filter.test(e)) {
                found.add(e);
            }
            return found;
        }
        if (scope.equals("players")) {
            found.addAll(source.m_81377_().m_6846_().m_11314_());
        } else {
            for (ServerLevel level : source.m_81377_().m_129785_()) {
                for (Entity e : level.m_8583_()) {
                    found.add(e);
                }
            }
        }
        Vec3 at = source.m_81371_();
        // The game's @a also selects players who are not alive, but here every scope drops such
        // entities.
        found.removeIf(e -> !e.m_6084_() || !filter.test(e) || e.m_20238_(at) < minDist * minDist
                || (maxDist < Double.MAX_VALUE && e.m_20238_(at) > maxDist * maxDist));
        if ("random".equals(order)) {
            Collections.shuffle(found);
        } else if ("nearest".equals(order)) {
            found.sort(Comparator.comparingDouble(e -> e.m_20238_(at)));
        } else if ("furthest".equals(order)) {
            found.sort(Comparator.comparingDouble((Entity e) -> e.m_20238_(at)).reversed());
        }
        return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
    }

    public Entity m_121139_(CommandSourceStack source) throws CommandSyntaxException {
        List<? extends Entity> all = m_121160_(source);
        if (all.isEmpty()) {
            throw NOT_FOUND.create();
        }
        if (all.size() > 1) {
            throw TOO_MANY.create();
        }
        return all.get(0);
    }

    public List<ServerPlayer> m_121166_(CommandSourceStack source) {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : m_121160_(source)) {
            if (e instanceof ServerPlayer p) {
                out.add(p);
            }
        }
        return out;
    }

    public ServerPlayer m_121163_(CommandSourceStack source) throws CommandSyntaxException {
        Entity e = m_121139_(source);
        if (!(e instanceof ServerPlayer p)) {
            throw PLAYERS_ONLY.create();
        }
        return p;
    }
}
