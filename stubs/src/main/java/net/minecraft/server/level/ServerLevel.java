// Part of the game stand-in (stubs/): the server's world, which ticks time, blocks and entities.
package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final long seed;
    private final List<ScheduledTick> scheduled = new ArrayList<>();
    // The game keeps entities and blocks in chunk files beside the level's data; the stand-in keeps one file of each there.
    @Nullable
    private final File entityFile;
    @Nullable
    private final File blockFile;

    private record ScheduledTick(BlockPos pos, Block block, long due) {
    }

    // dataFolder holds the saved data; null keeps it in memory.
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, long seed,
            GameRules gameRules, @Nullable File dataFolder) {
        super(dimension, new DimensionType(true), false, gameRules);
        this.server = server;
        this.seed = seed;
        this.chunkSource = new ServerChunkCache(this, generator);
        this.dataStorage = new DimensionDataStorage(dataFolder);
        this.entityFile = dataFolder == null ? null : new File(dataFolder.getParentFile(), "entities.dat");
        this.blockFile = dataFolder == null ? null : new File(dataFolder.getParentFile(), "blocks.dat");
    }

    // Writes every entity that saves itself (players and riders don't) to the level's entity file.
    public void saveEntities() {
        if (entityFile == null) return;
        ListTag list = new ListTag();
        for (Entity e : allEntities()) {
            CompoundTag tag = new CompoundTag();
            if (!e.m_213877_() && e.m_20223_(tag)) list.add(tag);
        }
        CompoundTag root = new CompoundTag();
        root.m_128365_("Entities", list);
        write(root, entityFile);
    }

    private static void write(CompoundTag root, File file) {
        file.getParentFile().mkdirs();
        try {
            NbtIo.m_128944_(root, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Writes every loaded chunk's blocks and block entities to the level's block file.
    public void saveBlocks() {
        if (blockFile == null) return;
        ListTag chunks = new ListTag();
        for (LevelChunk chunk : chunkSource.loadedChunks()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("X", chunk.m_7697_().f_45578_);
            tag.m_128405_("Z", chunk.m_7697_().f_45579_);
            tag.m_128388_("Pos", chunk.blocks().keySet().toLongArray());
            ListTag states = new ListTag();
            for (BlockState state : chunk.blocks().values()) states.add(NbtUtils.m_129202_(state));
            tag.m_128365_("States", states);
            ListTag blockEntities = new ListTag();
            for (BlockEntity be : chunk.m_62954_().values()) blockEntities.add(be.m_187480_());
            tag.m_128365_("BlockEntities", blockEntities);
            chunks.add(tag);
        }
        CompoundTag root = new CompoundTag();
        root.m_128365_("Chunks", chunks);
        write(root, blockFile);
    }

    // Puts the saved chunks back over the generated ones, block entities included.
    public void loadBlocks() {
        if (blockFile == null || !blockFile.isFile()) return;
        try {
            ListTag chunks = NbtIo.m_128937_(blockFile).m_128437_("Chunks", 10);
            for (int i = 0; i < chunks.size(); i++) {
                CompoundTag tag = chunks.m_128728_(i);
                LevelChunk chunk = m_6325_(tag.m_128451_("X"), tag.m_128451_("Z"));
                for (long key : chunk.blocks().keySet().toLongArray()) {
                    chunk.m_6978_(BlockPos.m_122022_(key), Blocks.f_50016_.m_49966_(), false);
                }
                long[] positions = tag.m_128467_("Pos");
                ListTag states = tag.m_128437_("States", 10);
                for (int j = 0; j < positions.length; j++) {
                    chunk.m_6978_(BlockPos.m_122022_(positions[j]), NbtUtils.m_129241_(states.m_128728_(j)), false);
                }
                ListTag blockEntities = tag.m_128437_("BlockEntities", 10);
                for (int j = 0; j < blockEntities.size(); j++) {
                    CompoundTag data = blockEntities.m_128728_(j);
                    BlockPos pos = new BlockPos(data.m_128451_("x"), data.m_128451_("y"), data.m_128451_("z"));
                    BlockEntity be = BlockEntity.m_155241_(pos, m_8055_(pos), data);
                    if (be != null) m_151523_(be);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Brings the entities of the level's entity file back into the level.
    public void loadEntities() {
        if (entityFile == null || !entityFile.isFile()) return;
        try {
            ListTag list = NbtIo.m_128937_(entityFile).m_128437_("Entities", 10);
            for (int i = 0; i < list.size(); i++) EntityType.m_20642_(list.m_128728_(i), this).ifPresent(this::m_7967_);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    @Override
    public long m_7328_() {
        return seed;
    }

    @Override
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    @Override
    public RecipeManager m_7465_() {
        return server.m_129894_();
    }

    @Override
    public RegistryAccess m_5962_() {
        return server.m_206579_();
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        return chunkSource.m_8481_().m_62218_().m_203407_(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2);
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public StructureTemplateManager m_215082_() {
        return structureManager;
    }

    public void m_8615_(long dayTime) {
        this.dayTime = dayTime;
    }

    // One server tick: time, due block ticks, block entities, then entities.
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        // Weather, random block ticks and fluid ticks are not run here, while the game's level
        // tick runs all three.
        gameTime++;
        if (gameRules.m_46207_(GameRules.f_46140_)) dayTime++;
        runScheduledTicks();
        m_46463_();
        // Every entity ticks wherever it is, while the game ticks only entities in chunks close
        // enough to players.
        for (Entity e : new ArrayList<>(allEntities())) {
            if (e.m_213877_() || e.m_20159_()) continue;
            e.m_146867_();
            e.f_19797_++;
            e.m_8119_();
            tickPassengers(e);
        }
        sweepRemoved();
    }

    // Riders tick after their vehicle, each through its ride tick.
    private void tickPassengers(Entity vehicle) {
        for (Entity p : new ArrayList<>(vehicle.m_20197_())) {
            if (p.m_213877_() || p.m_20202_() != vehicle) {
                p.m_8127_();
                continue;
            }
            p.m_146867_();
            p.f_19797_++;
            p.m_6083_();
            tickPassengers(p);
        }
    }

    private void runScheduledTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduled.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            // Due ticks run in the order they were scheduled, with no limit per tick, while the
            // game sorts them by due time and priority and caps how many run each tick.
            if (t.due() <= gameTime) {
                due.add(t);
                it.remove();
            }
        }
        for (ScheduledTick t : due) {
            BlockState state = m_8055_(t.pos());
            if (state.m_60713_(t.block())) state.m_222963_(this, t.pos(), f_46441_);
        }
    }

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        // A tick for the same position and block is added again on each call, while the game keeps
        // only one pending tick per position and block.
        scheduled.add(new ScheduledTick(pos.m_7949_(), block, gameTime + delay));
    }

    // Players join through here rather than as fresh entities.
    public void m_8834_(ServerPlayer player) {
        m_7967_(player);
    }

    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity e : allEntities())
            if (!e.m_213877_() && id.equals(e.m_20148_())) return e;
        return null;
    }

    public Iterable<Entity> m_8583_() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : allEntities())
            if (!e.m_213877_()) out.add(e);
        return out;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<? extends T> m_143280_(EntityType<T> type, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities())
            if (!e.m_213877_() && e.m_6095_() == type && filter.test((T) e)) out.add((T) e);
        return out;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : allEntities())
            if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }

    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : m_6907_())
            if (filter.test(p)) out.add(p);
        return out;
    }

    public boolean m_143340_(BlockPos pos) {
        return m_46749_(pos);
    }

    // No structures are generated in the stand-in's flat world, so none is ever found.
    @Nullable
    public BlockPos m_215011_(TagKey<Structure> structures, BlockPos from, int radius, boolean skipKnown) {
        return null;
    }

    // Particles are sent to clients in the game; the stand-in draws nothing, so they are dropped.
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        return 0;
    }

    /**
     * Like the method above, this sends nothing and gives false for every player.
     */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T particle, boolean longDistance,
            double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return false;
    }
}
