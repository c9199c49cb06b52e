// Part of the game stand-in (stubs/): a world: blocks by chunk, block entities, entities, time and light.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.ExplosionEvent;

/**
 * A world held wholly in memory. Every chunk counts as present, blocks and block entities live in
 * chunks from the chunk source, and entities sit in one flat list that each query scans in full.
 */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("the_end"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final List<Entity> entities = new ArrayList<>();
    private final Int2ObjectMap<Entity> entitiesById = new Int2ObjectOpenHashMap<>();
    private final Holder<Biome> biome = Holder.m_205709_(new Biome());
    protected final GameRules gameRules;
    protected Difficulty difficulty = Difficulty.NORMAL;
    protected long gameTime;
    protected long dayTime;
    protected float rainLevel;
    protected float thunderLevel;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean isClientSide, GameRules gameRules) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.f_46443_ = isClientSide;
        this.gameRules = gameRules;
    }

    public abstract ChunkSource m_7726_();

    public abstract RecipeManager m_7465_();

    public abstract RegistryAccess m_5962_();


    // ---- identity, time, rules ----

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public DimensionType m_6042_() {
        return dimensionType;
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    @Nullable
    @Override
    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public GameRules m_46469_() {
        return gameRules;
    }

    @Override
    public Difficulty m_46791_() {
        return difficulty;
    }

    // The host keeps a world's difficulty here (the game keeps it in the level data).
    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance(m_46791_(), m_46468_(), 0L, moonBrightness());
    }

    private float moonBrightness() {
        int phase = (int) (Math.floorDiv(dayTime, 24000L) % 8L);
        return Math.abs(4 - phase) / 4.0F;
    }

    // Fraction of the sun's arc, 0 at noon and 0.5 at midnight.
    public float m_46942_(float partial) {
        double d = (dayTime / 24000.0 - 0.25) % 1.0;
        if (d < 0) d += 1.0;
        double eased = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + eased) / 3.0F;
    }

    @Override
    public int m_7445_() {
        // Recomputed on every call, where the game stores sky darkening and refreshes it once per
        // tick. For example, noon in clear weather gives 0 and midnight gives 11.
        double sun = 1.0 - (Math.cos(m_46942_(1.0F) * Math.PI * 2.0) * 2.0 + 0.5);
        sun = Math.max(0.0, Math.min(1.0, sun));
        sun = 1.0 - sun;
        sun *= 1.0 - rainLevel * 5.0 / 16.0;
        sun *= 1.0 - thunderLevel * 5.0 / 16.0;
        return (int) ((1.0 - sun) * 11.0);
    }

    public boolean m_46461_() {
        return m_7445_() < 4;
    }

    public boolean m_46462_() {
        return !m_46461_();
    }

    public boolean m_46470_() {
        return rainLevel > 0.2F;
    }

    public boolean m_46471_() {
        return thunderLevel > 0.9F && m_46470_();
    }

    public boolean m_46758_(BlockPos pos) {
        // Skips the biome's precipitation and temperature, which the game also checks, so cold or
        // dry places count as rained on.
        return m_46470_() && m_45527_(pos) && m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()) <= pos.m_123342_();
    }

    @Override
    public int m_141937_() {
        // The build limits are fixed here; the game reads the minimum and the height from the
        // dimension type.
        return -64;
    }

    @Override
    public int m_141928_() {
        return 384;
    }

    // ---- chunks and blocks ----

    @Override
    public boolean m_7232_(int chunkX, int chunkZ) {
        return true;
    }

    @Override
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        return m_7726_().m_62227_(chunkX, chunkZ, true);
    }

    public LevelChunk m_46745_(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public boolean m_46749_(BlockPos pos) {
        return !m_151570_(pos);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Outside the build height this gives plain air, where the game gives void air.
        if (m_151570_(pos)) return Blocks.f_50016_.m_49966_();
        return m_46745_(pos).m_8055_(pos);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        if (m_151570_(pos)) return null;
        return m_46745_(pos).m_7702_(pos);
    }

    public void m_151523_(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        if (m_151570_(pos)) return;
        be.m_142339_(this);
        m_46745_(pos).m_142169_(be);
        // Forge tells a block entity when it joins a level.
        be.onLoad();
    }

    public void m_46747_(BlockPos pos) {
        m_46745_(pos).m_8114_(pos);
    }

    // Marks the chunk as changed for saving; the stand-in saves every loaded chunk on stop.
    public void m_151543_(BlockPos pos) {
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    // Flags: 1 notifies neighbours, 2 would send to clients, 16 skips neighbour shape updates.
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        LevelChunk chunk = m_46745_(pos);
        boolean moving = (flags & 64) != 0;
        BlockState old = chunk.m_6978_(pos, state, moving);
        if (old == null) return false;
        // As in the game: the old state hears of its removal (and drops its block entity), the
        // new one of its placement, then the new block gets its block entity.
        if (!f_46443_) old.m_60753_(this, pos, state, moving);
        if (!f_46443_) state.m_60696_(this, pos, old, moving);
        BlockEntity be = m_7702_(pos);
        if (be != null && !old.m_60713_(state.m_60734_())) {
            m_46747_(pos);
            be = null;
        }
        if (state.m_155947_() && state.m_60734_() instanceof EntityBlock eb) {
            if (be == null) {
                be = eb.m_142194_(pos, state);
                if (be != null) m_151523_(be);
            } else {
                be.m_155250_(state);
            }
        } else if (be != null) {
            m_46747_(pos);
        }
        if ((flags & 1) != 0) m_46672_(pos, state.m_60734_());
        if ((flags & 16) == 0) updateNeighbourShapes(pos, state, flags);
        return true;
    }

    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags) {
        for (Direction dir : Direction.values()) {
            BlockPos other = pos.m_121945_(dir);
            BlockState was = m_8055_(other);
            if (was.m_60795_()) continue;
            BlockState now = was.m_60728_(dir.m_122424_(), state, this, other, pos);
            if (now != was) {
                // A neighbour that turns to air is always destroyed with drops; the game leaves
                // out drops when flag 32 is set.
                if (now.m_60795_()) m_46961_(other, true);
                else m_7731_(other, now, flags & ~1);
            }
        }
    }

    // Tells the six neighbours that the block at pos changed.
    public void m_46672_(BlockPos pos, Block changed) {
        // Goes in Direction.values() order, where the game notifies west, east, down, up, north,
        // then south.
        for (Direction dir : Direction.values()) {
            BlockPos other = pos.m_121945_(dir);
            BlockState st = m_8055_(other);
            if (!st.m_60795_()) st.m_60690_(this, other, changed, pos, false);
        }
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (isMoving ? 64 : 0));
    }

    @Override
    public boolean m_7740_(BlockPos pos, boolean drop, @Nullable Entity breaker, int recursionLeft) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && !f_46443_) {
            Block.m_49881_(state, this, pos, m_7702_(pos), breaker, ItemStack.f_41583_);
        }
        // Always leaves air, so a waterlogged block loses its fluid. The game puts the fluid's own
        // block in its place and plays the break effect.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return m_6325_(x >> 4, z >> 4).m_5885_(type, x, z) + 1;
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void m_6801_(int breakerId, BlockPos pos, int progress) {
    }

    // The game queues block events to the end of the tick; the stand-in runs them at once.
    public boolean m_7696_(BlockPos pos, Block block, int id, int param) {
        BlockState state = m_8055_(pos);
        return state.m_60713_(block) && state.m_60677_(this, pos, id, param);
    }

    /**
     * Reads each neighbour's signal directly. The game also counts a redstone-conducting neighbour
     * that is strongly powered from its other sides.
     */
    public boolean m_46753_(BlockPos pos) {
        for (Direction dir : Direction.values())
            if (m_8055_(pos.m_121945_(dir)).m_60746_(this, pos.m_121945_(dir), dir) > 0) return true;
        return false;
    }

    /**
     * The body is empty, so a tick a block schedules for later never runs.
     */
    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
    }

    // Ticks every block entity whose block hands out a ticker.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_46463_() {
        for (LevelChunk chunk : m_7726_().loadedChunks()) {
            for (BlockEntity be : new ArrayList<>(chunk.m_62954_().values())) {
                if (be.m_58901_() || be.m_58904_() != this) continue;
                BlockState state = be.m_58900_();
                if (state.m_60734_() instanceof EntityBlock eb) {
                    BlockEntityTicker ticker = eb.m_142354_(this, state, be.m_58903_());
                    if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
                }
            }
        }
    }

    // ---- light ----

    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        // Sky light is all or nothing, and block light is the brightest emission minus the
        // Manhattan distance, with no walls in the way, unlike the game's propagated light. For
        // example, a source of 14 three blocks off gives 11.
        if (layer == LightLayer.SKY) {
            if (!m_6042_().f_223549_()) return 0;
            return skyOpen(pos) ? 15 : 0;
        }
        int best = 0;
        int cx = pos.m_123341_() >> 4, cz = pos.m_123343_() >> 4;
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                LevelChunk chunk = m_7726_().m_62227_(cx + dx, cz + dz, false);
                if (chunk == null) continue;
                for (BlockPos src : chunk.lightSources()) {
                    int dist = Math.abs(src.m_123341_() - pos.m_123341_()) + Math.abs(src.m_123342_() - pos.m_123342_())
                            + Math.abs(src.m_123343_() - pos.m_123343_());
                    best = Math.max(best, m_8055_(src).m_60791_() - dist);
                }
            }
        return Math.max(0, best);
    }

    private boolean skyOpen(BlockPos pos) {
        LevelChunk chunk = m_46745_(pos);
        for (int y = chunk.topY(); y > pos.m_123342_(); y--) {
            BlockState st = chunk.m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_()));
            if (!st.m_60795_() && (st.m_60767_().m_76334_() || !st.m_60819_().m_76178_())) return false;
        }
        return true;
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        return biome;
    }

    // ---- entities ----

    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entitiesById.containsKey(entity.m_19879_())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        entitiesById.put(entity.m_19879_(), entity);
        return true;
    }

    // Drops entities that were removed since the last sweep.
    protected void sweepRemoved() {
        entities.removeIf(e -> {
            if (!e.m_213877_()) return false;
            entitiesById.remove(e.m_19879_());
            return true;
        });
    }

    protected List<Entity> allEntities() {
        return entities;
    }

    @Nullable
    public Entity m_6815_(int id) {
        return byId(id);
    }

    @Nullable
    protected Entity byId(int id) {
        Entity e = entitiesById.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    @Override
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities)
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e)))
                out.add(type.cast(e));
        return out;
    }

    @Override
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities)
            if (e instanceof Player p && !p.m_213877_()) out.add(p);
        return out;
    }

    public void m_7605_(Entity entity, byte event) {
    }

    // ---- explosions, sounds, particles ----

    public Explosion m_46511_(@Nullable Entity source, double x, double y, double z, float radius,
            Explosion.BlockInteraction interaction) {
        return m_46518_(source, x, y, z, radius, false, interaction);
    }

    public Explosion m_46518_(@Nullable Entity source, double x, double y, double z, float radius, boolean fire,
            Explosion.BlockInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius, fire, interaction);
        if (MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(this, explosion))) return explosion;
        explosion.m_46061_();
        explosion.m_46075_(true);
        return explosion;
    }

    @Override
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    @Override
    public void close() {
    }
}
