package com.cyneren.registry;

import com.cyneren.fabricator.FabricatorMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Menu (container) types. */
public final class NeoMenus {
    private NeoMenus() {}

    /**
     * Menu types live under the "cyneren" namespace. This register must be attached to the
     * mod event bus, or FABRICATOR will not resolve.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "cyneren");

    public static final RegistryObject<MenuType<FabricatorMenu>> FABRICATOR =
            MENUS.register("fabricator", () -> new MenuType<>(FabricatorMenu::new));
}
