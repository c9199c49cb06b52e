// Part of the game stand-in (stubs/): a kind of block, with its states and the hooks the world calls.
package net.minecraft.world.level.block;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultBlockState;
    @Nullable
    private Holder.Reference<Block> holder;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.m_61101_(Block::m_49966_, BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    // Sizes in sixteenths of a block, as block models are written.
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    // Whether the block at pos offers a small centred support on that face (torches, mines, pods).
    public static boolean m_49863_(LevelReader level, BlockPos pos, Direction face) {
        return level.m_8055_(pos).m_60659_(level, pos, face, SupportType.CENTER);
    }

    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity, @Nullable Entity entity, ItemStack tool) {
        LootContext.Builder builder = new LootContext.Builder(level).m_230911_(level.f_46441_)
                .m_78972_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
                .m_78972_(LootContextParams.f_81463_, tool)
                .m_78984_(LootContextParams.f_81455_, entity)
                .m_78984_(LootContextParams.f_81462_, blockEntity);
        return state.m_60724_(builder);
    }

    /**
     * Only the loot is spawned here; the game's version also calls the state's after-break hook.
     */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity, @Nullable Entity entity, ItemStack tool) {
        if (level instanceof ServerLevel server) {
            for (ItemStack stack : m_49874_(state, server, pos, blockEntity, entity, tool)) m_49840_(level, pos, stack);
        }
    }

    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // The block-drops game rule is not checked here; the game's version drops nothing while
        // that rule is off.
        if (level.f_46443_ || stack.m_41619_()) return;
        double x = pos.m_123341_() + 0.25 + level.f_46441_.m_188500_() * 0.5;
        double y = pos.m_123342_() + 0.25 + level.f_46441_.m_188500_() * 0.5;
        double z = pos.m_123343_() + 0.25 + level.f_46441_.m_188500_() * 0.5;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.m_32010_(10);
        level.m_7967_(item);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) {
        this.defaultBlockState = state;
    }

    public final BlockState m_49966_() {
        return defaultBlockState;
    }

    public StateDefinition<Block, BlockState> m_49965_() {
        return f_49792_;
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    /**
     * Empty here, whereas the game's version shows break particles and angers nearby piglins when
     * the block is one they guard.
     */
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
    }

    /**
     * Only drops loot here; the game's version also counts the block in the player's mined stat
     * and adds a little food exhaustion.
     */
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
        m_49881_(state, level, pos, blockEntity, player, tool);
    }

    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(this);
    }

    public SoundType m_49962_(BlockState state) {
        return f_60446_;
    }

    public float m_49958_() {
        return f_60447_;
    }

    public float m_49961_() {
        return f_60448_;
    }

    public float m_49964_() {
        return f_60449_;
    }

    @Override
    public Item m_5456_() {
        return Item.m_41439_(this);
    }

    public String m_7705_() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public MutableComponent m_49954_() {
        return Component.m_237115_(m_7705_());
    }

    // The registry entry of this block; the tag loader binds its tags here.
    public Holder.Reference<Block> m_204297_() {
        if (holder != null) return holder;
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        Holder.Reference<Block> ref = Holder.Reference.m_205766_(null, ResourceKey.m_135785_(Registry.f_122901_, id));
        ref.m_205775_(this);
        // Only kept once the block is registered, so it never sticks to the default key.
        if (ForgeRegistries.BLOCKS.getValue(id) == this) holder = ref;
        return ref;
    }

    // ---- Forge's additions (IForgeBlock) ----

    public int getExpDrop(BlockState state, LevelReader level, RandomSource random, BlockPos pos, int fortune, int silkTouch) {
        return 0;
    }

    public SoundType getSoundType(BlockState state, LevelReader level, BlockPos pos, @Nullable Entity entity) {
        return m_49962_(state);
    }

    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_60791_();
    }

    /**
     * Always false here, whereas Forge's default treats any block in the climbable tag as a
     * ladder.
     */
    public boolean isLadder(BlockState state, LevelReader level, BlockPos pos, LivingEntity entity) {
        return false;
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + id + "}";
    }
}
