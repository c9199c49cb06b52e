// Part of the game stand-in (stubs/): Forge's client-side item hooks (arm pose, first-person hand transform).
package net.minecraftforge.client.extensions.common;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import javax.annotation.Nullable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    static IClientItemExtensions of(ItemStack stack) {
        return of(stack.m_41720_());
    }

    static IClientItemExtensions of(Item item) {
        return ClientItemExtensionsCache.BY_ITEM.computeIfAbsent(item, ClientItemExtensionsCache::collect);
    }

    @Nullable
    default HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
        return null;
    }

    default boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm, ItemStack stack,
                                            float partialTick, float equipProcess, float swingProcess) {
        return false;
    }
}

/** Each item's extensions, asked for once through the item's initializeClient hook as Forge does. */
final class ClientItemExtensionsCache {
    static final Map<Item, IClientItemExtensions> BY_ITEM = new ConcurrentHashMap<>();

    private ClientItemExtensionsCache() {
    }

    static IClientItemExtensions collect(Item item) {
        IClientItemExtensions[] found = {IClientItemExtensions.DEFAULT};
        // The hook runs here on the first lookup of the item, whereas Forge runs it when the item
        // is constructed on the client.
        item.initializeClient(extensions -> found[0] = extensions);
        return found[0];
    }
}
