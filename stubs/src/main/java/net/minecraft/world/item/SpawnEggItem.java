// Part of the game stand-in (stubs/): an egg that spawns a mob of one type.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.context.UseOnContext;

public class SpawnEggItem extends Item {
    private final int backgroundColor;
    private final int highlightColor;
    @Nullable
    private final EntityType<?> defaultType;

    public SpawnEggItem(@Nullable EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    public int m_43211_(int layer) {
        return layer == 0 ? backgroundColor : highlightColor;
    }

    public EntityType<?> m_43228_(@Nullable CompoundTag tag) {
        // Ignores the tag; Minecraft reads an entity id from it.
        return defaultType;
    }

    // Spawns the egg's mob on the clicked face (or in the clicked block if it is passable), set up as a spawned mob.
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Spawners keep their type here, unlike Minecraft.
        if (!(context.m_43725_() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        BlockPos pos = context.m_8083_();
        if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_()) pos = pos.m_121945_(context.m_43719_());
        ItemStack stack = context.m_43722_();
        if (m_43228_(stack.m_41783_()).m_20592_(level, stack, context.m_43723_(), pos, MobSpawnType.SPAWN_EGG, true, false) != null)
            stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
