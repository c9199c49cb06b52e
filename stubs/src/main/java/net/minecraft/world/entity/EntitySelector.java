// Part of the game stand-in (stubs/): common entity filters.
package net.minecraft.world.entity;

import java.util.function.Predicate;
import net.minecraft.world.entity.player.Player;

public final class EntitySelector {
    public static final Predicate<Entity> f_20402_ = Entity::m_6084_;
    public static final Predicate<Entity> f_20406_ =
            e -> !(e instanceof Player p) || !p.m_5833_() && !p.m_7500_();
    public static final Predicate<Entity> f_20408_ = e -> !e.m_5833_();

    private EntitySelector() {}
}
