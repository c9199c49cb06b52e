// Part of the game stand-in (stubs/): an entity's body pose.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING, LONG_JUMPING, DYING, CROAKING,
    USING_TONGUE, ROARING, SNIFFING, EMERGING, DIGGING
}
