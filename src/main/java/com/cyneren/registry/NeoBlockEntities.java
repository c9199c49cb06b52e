/*
 * Declares the mod's block entity types in a deferred register under the cyneren namespace, one
 * per device or structure block. Each supplier pairs an entity constructor reference with the
 * single block from NeoBlocks that hosts it. The suppliers run only when the register fires, so
 * each NeoBlocks entry is resolved with get() at that point rather than when this class loads. The
 * RegistryObject handles declared here are the ones NeoBlocks hands to its device block
 * constructors.
 */
package com.cyneren.registry;

import com.cyneren.block.ChargingDockBlock;
import com.cyneren.block.ContainmentCellBlock;
import com.cyneren.block.MitePodBlock;
import com.cyneren.block.NeoTurretBlock;
import com.cyneren.block.PurgeBeaconBlock;
import com.cyneren.block.RelayPylonBlock;
import com.cyneren.block.SpireCoreBlock;
import com.cyneren.device.PurifierBlockEntity;
import com.cyneren.device.SignalJammerBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class NeoBlockEntities {
    /**
     * Nothing is registered until this register is attached to the mod event bus; each id string
     * below becomes cyneren:<id>.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "cyneren");

    /**
     * The id matches the hosting block's id in NeoBlocks. The get() inside the lambda needs that
     * block to be registered already, and Forge registers blocks before block entity types.
     */
    public static final RegistryObject<BlockEntityType<SignalJammerBlockEntity>> SIGNAL_JAMMER =
            BLOCK_ENTITIES.register("signal_jammer", () -> BlockEntityType.Builder.m_155273_(
                    SignalJammerBlockEntity::new, NeoBlocks.SIGNAL_JAMMER.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<PurifierBlockEntity>> PURIFIER =
            BLOCK_ENTITIES.register("purifier", () -> BlockEntityType.Builder.m_155273_(
                    PurifierBlockEntity::new, NeoBlocks.PURIFIER.get()).m_58966_(null));

    /**
     * The pylon, turret, pod, dock, cell, core and beacon entity classes are nested inside their
     * block classes, unlike the two device entities above.
     */
    public static final RegistryObject<BlockEntityType<RelayPylonBlock.PylonBlockEntity>> RELAY_PYLON =
            BLOCK_ENTITIES.register("relay_pylon", () -> BlockEntityType.Builder.m_155273_(
                    RelayPylonBlock.PylonBlockEntity::new, NeoBlocks.RELAY_PYLON.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<NeoTurretBlock.TurretBlockEntity>> NEO_TURRET =
            BLOCK_ENTITIES.register("neo_turret", () -> BlockEntityType.Builder.m_155273_(
                    NeoTurretBlock.TurretBlockEntity::new, NeoBlocks.NEO_TURRET.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<MitePodBlock.PodBlockEntity>> MITE_POD =
            BLOCK_ENTITIES.register("mite_pod", () -> BlockEntityType.Builder.m_155273_(
                    MitePodBlock.PodBlockEntity::new, NeoBlocks.MITE_POD.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<ChargingDockBlock.DockBlockEntity>> CHARGING_DOCK =
            BLOCK_ENTITIES.register("charging_dock", () -> BlockEntityType.Builder.m_155273_(
                    ChargingDockBlock.DockBlockEntity::new, NeoBlocks.CHARGING_DOCK.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<ContainmentCellBlock.CellEntity>> CONTAINMENT_CELL =
            BLOCK_ENTITIES.register("containment_cell", () -> BlockEntityType.Builder.m_155273_(
                    ContainmentCellBlock.CellEntity::new, NeoBlocks.CONTAINMENT_CELL.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<SpireCoreBlock.CoreBlockEntity>> SPIRE_CORE =
            BLOCK_ENTITIES.register("spire_core", () -> BlockEntityType.Builder.m_155273_(
                    SpireCoreBlock.CoreBlockEntity::new, NeoBlocks.SPIRE_CORE.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<PurgeBeaconBlock.BeaconBlockEntity>> PURGE_BEACON =
            BLOCK_ENTITIES.register("purge_beacon", () -> BlockEntityType.Builder.m_155273_(
                    PurgeBeaconBlock.BeaconBlockEntity::new, NeoBlocks.PURGE_BEACON.get()).m_58966_(null));

    /**
     * Holds only static registry fields, so it is never instantiated.
     */
    private NeoBlockEntities() {}
}
