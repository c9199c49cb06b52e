// Part of the game stand-in (stubs/): names the players a server packet goes to.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    /**
     * Only three of Forge's distributors exist here.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>("player");
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>("near");
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>("tracking_entity");

    private final String name;

    private PacketDistributor(String name) {
        this.name = name;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(this, input);
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Supplier<?> input;

        PacketTarget(PacketDistributor<?> distributor, Supplier<?> input) {
            this.distributor = distributor;
            this.input = input;
        }

        public PacketDistributor<?> getDistributor() {
            return distributor;
        }

        public Object getInput() {
            return input.get();
        }

        public NetworkDirection getDirection() {
            return NetworkDirection.PLAY_TO_CLIENT;
        }

        // Whether the packet goes to this player: the one named, those within range of the point in its
        // dimension, or those whose level holds the tracked entity (a client sees its whole level).
        public boolean reaches(ServerPlayer player) {
            Object in = input.get();
            if (distributor == PLAYER) return in == player;
            if (distributor == NEAR && in instanceof TargetPoint p) {
                return p.excluded != player && player.f_19853_.m_46472_() == p.dim
                        && player.m_20275_(p.x, p.y, p.z) < p.r2 * p.r2;
            }
            // Forge sends only to players who track the entity within view range, while here every
            // other player in its level counts.
            return distributor == TRACKING_ENTITY && in instanceof Entity e && e != player && e.f_19853_ == player.f_19853_;
        }
    }

    public static final class TargetPoint {
        public final ServerPlayer excluded;
        public final double x;
        public final double y;
        public final double z;
        public final double r2;
        public final ResourceKey<Level> dim;

        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this(null, x, y, z, r2, dim);
        }

        public TargetPoint(ServerPlayer excluded, double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.excluded = excluded;
            this.x = x;
            this.y = y;
            this.z = z;
            this.r2 = r2;
            this.dim = dim;
        }
    }
}
