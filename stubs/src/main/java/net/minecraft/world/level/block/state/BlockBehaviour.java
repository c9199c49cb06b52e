// Part of the game stand-in (stubs/): the overridable behaviour shared by all blocks, and their settings.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.material.MaterialColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Keeps the block settings and default hooks, and each state forwards its queries to its block;
 * unlike the game, states cache nothing, so shapes, light and flags are worked out on every call.
 */
public abstract class BlockBehaviour {
    protected final Material f_60442_;
    protected final boolean f_60443_;
    protected final float f_60444_;
    protected final boolean f_60445_;
    protected final SoundType f_60446_;
    protected final float f_60447_;
    protected final float f_60448_;
    protected final float f_60449_;
    protected final BlockBehaviour.Properties f_60439_;

    public BlockBehaviour(BlockBehaviour.Properties properties) {
        this.f_60439_ = properties;
        this.f_60442_ = properties.material;
        this.f_60443_ = properties.hasCollision;
        this.f_60444_ = properties.explosionResistance;
        this.f_60445_ = properties.isRandomlyTicking;
        this.f_60446_ = properties.soundType;
        this.f_60447_ = properties.friction;
        this.f_60448_ = properties.speedFactor;
        this.f_60449_ = properties.jumpFactor;
    }

    // ---- hooks the game calls on the block, with plain defaults ----

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // The block entity goes with the block, but survives a change of state on the same block.
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
    }

    public boolean m_6724_(BlockState state) {
        return f_60445_;
    }

    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        m_213897_(state, level, pos, random);
    }

    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbour, BlockPos neighbourPos, boolean moving) {
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return state;
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) {
        return false;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The caller's collision context reaches the outline shape here; the game's default asks
        // for the outline with an empty context, so a context-dependent shape can collide
        // differently.
        return f_60443_ ? state.m_60651_(level, pos, context) : Shapes.m_83040_();
    }

    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos) {
        // The default occlusion shape here is the collision shape, which is empty without
        // collision; the game's default is the outline shape.
        return m_5939_(state, level, pos, CollisionContext.m_82749_());
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public boolean m_6104_(BlockState state, BlockState adjacent, Direction face) {
        return false;
    }

    public PushReaction m_5537_(BlockState state) {
        return f_60442_.m_76338_();
    }

    public FluidState m_5888_(BlockState state) {
        return Fluids.f_76191_.m_76145_();
    }

    public boolean m_7899_(BlockState state) {
        return false;
    }

    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    @Nullable
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        return null;
    }

    // Rolls the block's loot table (blocks/<id>); a block without one drops nothing.
    public List<ItemStack> m_7381_(BlockState state, LootContext.Builder builder) {
        LootContext context = builder.m_78972_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81461_, state).m_78975_();
        return context.m_78952_().m_7654_().m_129898_().m_79217_(m_60589_()).m_230922_(context);
    }

    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float hardness = state.m_60800_(level, pos);
        if (hardness < 0) return 0.0F;
        boolean rightTool = !state.m_60834_() || player.m_36298_(state);
        return player.m_36281_(state) / hardness / (rightTool ? 30 : 100);
    }

    // The loot table that decides the drops: blocks/<path> in the block's namespace.
    public final net.minecraft.resources.ResourceLocation m_60589_() {
        if (f_60439_.noLootTable) return new net.minecraft.resources.ResourceLocation("minecraft", "empty");
        net.minecraft.resources.ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey((Block) this);
        return new net.minecraft.resources.ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
    }

    public final Material m_60767_() {
        return f_60442_;
    }

    public float m_7325_() {
        return f_60444_;
    }

    public float m_155943_() {
        return f_60439_.destroyTime;
    }

    // ---- shape helpers shared with the states ----

    static boolean isFullBlock(VoxelShape shape) {
        final double e = 1.0E-6;
        for (AABB b : shape.m_83299_()) {
            if (b.f_82288_ <= e && b.f_82289_ <= e && b.f_82290_ <= e
                    && b.f_82291_ >= 1 - e && b.f_82292_ >= 1 - e && b.f_82293_ >= 1 - e) return true;
        }
        return false;
    }

    // ---- settings ----

    public static class Properties {
        Material material;
        @Nullable
        MaterialColor color;
        boolean hasCollision = true;
        SoundType soundType = SoundType.f_56742_;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        float explosionResistance;
        float destroyTime;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        float friction = 0.6F;
        float speedFactor = 1.0F;
        float jumpFactor = 1.0F;
        boolean noLootTable;
        boolean canOcclude = true;
        boolean isAir;
        @Nullable
        StateArgumentPredicate<EntityType<?>> isValidSpawn;
        @Nullable
        StatePredicate isRedstoneConductor;
        @Nullable
        StatePredicate isSuffocating;
        @Nullable
        StatePredicate isViewBlocking;

        private Properties(Material material, @Nullable MaterialColor color) {
            this.material = material;
            this.color = color;
        }

        public static Properties m_60939_(Material material) {
            return new Properties(material, null);
        }

        public static Properties m_60944_(Material material, MaterialColor color) {
            return new Properties(material, color);
        }

        public Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        public Properties m_60911_(float friction) {
            this.friction = friction;
            return this;
        }

        public Properties m_60956_(float speedFactor) {
            this.speedFactor = speedFactor;
            return this;
        }

        public Properties m_60967_(float jumpFactor) {
            this.jumpFactor = jumpFactor;
            return this;
        }

        public Properties m_60918_(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties m_60966_() {
            return m_60978_(0.0F);
        }

        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        public Properties m_60977_() {
            this.isRandomlyTicking = true;
            return this;
        }

        public Properties m_222994_() {
            this.noLootTable = true;
            return this;
        }

        public Properties m_60999_() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties m_60922_(StateArgumentPredicate<EntityType<?>> isValidSpawn) {
            this.isValidSpawn = isValidSpawn;
            return this;
        }

        public Properties m_60960_(StatePredicate isRedstoneConductor) {
            this.isRedstoneConductor = isRedstoneConductor;
            return this;
        }

        public Properties m_60971_(StatePredicate isSuffocating) {
            this.isSuffocating = isSuffocating;
            return this;
        }

        public Properties m_60993_(StatePredicate isViewBlocking) {
            this.isViewBlocking = isViewBlocking;
            return this;
        }

        // Air blocks: no collision, no drops, replaceable.
        public Properties m_222996_() {
            // The game's air setting only marks the block as air; here it also drops collision,
            // occlusion and the loot table, which the game's air blocks set separately.
            this.isAir = true;
            return m_60910_().m_222994_();
        }
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos);
    }

    @FunctionalInterface
    public interface StateArgumentPredicate<A> {
        boolean m_61030_(BlockState state, BlockGetter level, BlockPos pos, A argument);
    }

    // ---- the state side: everything asked of a placed block goes through its state ----

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        protected abstract BlockState m_7160_();

        private BlockBehaviour.Properties props() {
            return ((BlockBehaviour) f_61112_).f_60439_;
        }

        public Block m_60734_() {
            return f_61112_;
        }

        public boolean m_60713_(Block block) {
            return f_61112_ == block;
        }

        public boolean m_204336_(net.minecraft.tags.TagKey<Block> tag) {
            return f_61112_.m_204297_().m_203656_(tag);
        }

        public boolean m_60795_() {
            return props().isAir;
        }

        public Material m_60767_() {
            return f_61112_.m_60767_();
        }

        public MaterialColor m_60780_(BlockGetter level, BlockPos pos) {
            MaterialColor c = props().color;
            return c != null ? c : m_60767_().m_76339_();
        }

        public int m_60791_() {
            return props().lightEmission.applyAsInt(m_7160_());
        }

        public boolean m_60815_() {
            return props().canOcclude;
        }

        public boolean m_60823_() {
            return f_61112_.m_6724_(m_7160_());
        }

        public boolean m_155947_() {
            return f_61112_ instanceof net.minecraft.world.level.block.EntityBlock;
        }

        public float m_60800_(BlockGetter level, BlockPos pos) {
            return props().destroyTime;
        }

        public boolean m_60834_() {
            return props().requiresCorrectToolForDrops;
        }

        public float m_60625_(Player player, BlockGetter level, BlockPos pos) {
            return f_61112_.m_5880_(m_7160_(), player, level, pos);
        }

        public RenderShape m_60799_() {
            return f_61112_.m_7514_(m_7160_());
        }

        public PushReaction m_60811_() {
            return f_61112_.m_5537_(m_7160_());
        }

        public FluidState m_60819_() {
            return f_61112_.m_5888_(m_7160_());
        }

        public boolean m_60803_() {
            return f_61112_.m_7899_(m_7160_());
        }

        public int m_60746_(BlockGetter level, BlockPos pos, Direction direction) {
            return f_61112_.m_6378_(m_7160_(), level, pos, direction);
        }

        @Nullable
        public MenuProvider m_60750_(Level level, BlockPos pos) {
            return f_61112_.m_7246_(m_7160_(), level, pos);
        }

        public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
            return m_60651_(level, pos, CollisionContext.m_82749_());
        }

        public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) {
            return f_61112_.m_5940_(m_7160_(), level, pos, context);
        }

        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
            return m_60742_(level, pos, CollisionContext.m_82749_());
        }

        public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) {
            return f_61112_.m_5939_(m_7160_(), level, pos, context);
        }

        public VoxelShape m_60816_(BlockGetter level, BlockPos pos) {
            return f_61112_.m_5909_(m_7160_(), level, pos);
        }

        public boolean m_60838_(BlockGetter level, BlockPos pos) {
            return isFullBlock(m_60812_(level, pos));
        }

        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
            return m_60659_(level, pos, face, SupportType.FULL);
        }

        public boolean m_60659_(BlockGetter level, BlockPos pos, Direction face, SupportType type) {
            return type.m_5588_(m_7160_(), level, pos, face);
        }

        public boolean m_60804_(BlockGetter level, BlockPos pos) {
            StatePredicate p = props().isRedstoneConductor;
            if (p != null) return p.m_61035_(m_7160_(), level, pos);
            // Requiring occlusion is extra here; the game's default conductor test looks only at
            // the material and a full collision shape.
            return m_60767_().m_76334_() && m_60815_() && m_60838_(level, pos);
        }

        public boolean m_60828_(BlockGetter level, BlockPos pos) {
            StatePredicate p = props().isSuffocating;
            if (p != null) return p.m_61035_(m_7160_(), level, pos);
            return m_60767_().m_76334_() && m_60838_(level, pos);
        }

        public boolean m_60831_(BlockGetter level, BlockPos pos) {
            StatePredicate p = props().isViewBlocking;
            if (p != null) return p.m_61035_(m_7160_(), level, pos);
            // With no view-blocking test this falls back to the suffocation check, custom one
            // included; the game's default view-blocking test copies the default suffocation test,
            // so a custom suffocation test does not change it.
            return m_60828_(level, pos);
        }

        public boolean m_60643_(BlockGetter level, BlockPos pos, EntityType<?> type) {
            StateArgumentPredicate<EntityType<?>> p = props().isValidSpawn;
            if (p != null) return p.m_61030_(m_7160_(), level, pos, type);
            return m_60783_(level, pos, Direction.UP) && m_60791_() < 14;
        }

        public boolean m_60710_(LevelReader level, BlockPos pos) {
            return f_61112_.m_7898_(m_7160_(), level, pos);
        }

        public BlockState m_60728_(Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
            return f_61112_.m_7417_(m_7160_(), direction, neighbour, level, pos, neighbourPos);
        }

        public void m_60690_(Level level, BlockPos pos, Block neighbour, BlockPos neighbourPos, boolean moving) {
            f_61112_.m_6861_(m_7160_(), level, pos, neighbour, neighbourPos, moving);
        }

        public void m_60696_(Level level, BlockPos pos, BlockState oldState, boolean moving) {
            f_61112_.m_6807_(m_7160_(), level, pos, oldState, moving);
        }

        public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean moving) {
            f_61112_.m_6810_(m_7160_(), level, pos, newState, moving);
        }

        public void m_222963_(ServerLevel level, BlockPos pos, RandomSource random) {
            f_61112_.m_213897_(m_7160_(), level, pos, random);
        }

        public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) {
            f_61112_.m_213898_(m_7160_(), level, pos, random);
        }

        public void m_60682_(Level level, BlockPos pos, Entity entity) {
            f_61112_.m_7892_(m_7160_(), level, pos, entity);
        }

        public boolean m_60677_(Level level, BlockPos pos, int id, int param) {
            return f_61112_.m_8133_(m_7160_(), level, pos, id, param);
        }

        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit);
        }

        public List<ItemStack> m_60724_(LootContext.Builder builder) {
            return f_61112_.m_7381_(m_7160_(), builder.m_78972_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81461_, m_7160_()));
        }
    }
}
