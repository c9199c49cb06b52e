// Part of the game stand-in (stubs/): the "feet"/"eyes" anchor of an entity, as a command argument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityAnchorArgument implements ArgumentType<EntityAnchorArgument.Anchor> {
    private static final SimpleCommandExceptionType INVALID = new SimpleCommandExceptionType(new LiteralMessage("Invalid entity anchor position"));

    public static EntityAnchorArgument m_90350_() {
        return new EntityAnchorArgument();
    }

    /**
     * Unlike the game, which puts the rejected word into its error and suggests "feet" and "eyes"
     * while typing, this gives a fixed message and offers no suggestions.
     */
    @Override
    public Anchor parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String name = reader.readUnquotedString();
        for (Anchor a : Anchor.values()) {
            if (a.name.equals(name)) {
                return a;
            }
        }
        reader.setCursor(start);
        throw INVALID.createWithContext(reader);
    }

    public enum Anchor {
        FEET("feet"),
        EYES("eyes");

        private final String name;

        Anchor(String name) {
            this.name = name;
        }

        public Vec3 m_90377_(Entity e) {
            return this == EYES ? new Vec3(e.m_20185_(), e.m_20188_(), e.m_20189_()) : e.m_20182_();
        }
    }
}
