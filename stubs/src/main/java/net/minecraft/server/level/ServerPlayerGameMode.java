// Part of the game stand-in (stubs/): a server player's game mode and its block breaking.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType m_9290_() {
        return gameType;
    }

    public boolean m_143473_(GameType type) {
        if (type == gameType) return false;
        gameType = type;
        Abilities abilities = player.m_150110_();
        abilities.f_35937_ = type == GameType.CREATIVE;
        abilities.f_35934_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        abilities.f_35936_ = abilities.f_35934_;
        // Spectator mode keeps flying as it was, where the game switches flying on for spectators.
        if (!abilities.f_35936_) abilities.f_35935_ = false;
        return true;
    }

    // Breaks the block as the player would: the block's own hooks, the tool's wear, and drops
    // only outside creative and with a tool that can harvest it.
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || gameType == GameType.SPECTATOR) return false;
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        BlockEntity blockEntity = level.m_7702_(pos);
        state.m_60734_().m_5707_(level, pos, state, player);
        if (!level.m_7471_(pos, false)) return false;
        if (gameType != GameType.CREATIVE) {
            ItemStack tool = player.m_21205_();
            ItemStack used = tool.m_41777_();
            boolean canHarvest = player.m_36298_(state);
            tool.m_41686_(level, state, pos, player);
            if (canHarvest) state.m_60734_().m_6240_(level, player, pos, state, blockEntity, used);
        }
        return true;
    }

    // Uses the held item in the air: the item's own use, whose resulting stack takes the hand;
    // creative players keep their count and durability.
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (gameType == GameType.SPECTATOR || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        int count = stack.m_41613_();
        int damage = stack.m_41773_();
        InteractionResultHolder<ItemStack> result = stack.m_41682_(level, player, hand);
        ItemStack out = result.m_19095_();
        if (out == stack && out.m_41613_() == count && out.m_41779_() <= 0 && out.m_41773_() == damage)
            return result.m_19089_();
        if (result.m_19089_() == InteractionResult.FAIL && out.m_41779_() > 0 && !player.m_6117_())
            return result.m_19089_();
        if (player.m_7500_() && out != ItemStack.f_41583_) {
            out.m_41764_(count);
            if (out.m_41763_() && out.m_41773_() != damage) out.m_41721_(damage);
        }
        player.m_21008_(hand, out.m_41619_() ? ItemStack.f_41583_ : out);
        return result.m_19089_();
    }

    // Uses the held item on a block: the block's own use first, unless the player sneaks with
    // something in hand; then the item's use on that face.
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        // Spectators always pass here, where the game opens the block's menu for them if it has
        // one.
        if (gameType == GameType.SPECTATOR) return InteractionResult.PASS;
        UseOnContext context = new UseOnContext(player, hand, hit);
        InteractionResult first = stack.onItemUseFirst(context);
        if (first != InteractionResult.PASS) return first;
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        if (!(player.m_36341_() && holding)) {
            InteractionResult used = level.m_8055_(hit.m_82425_()).m_60664_(level, player, hand, hit);
            if (used.m_19077_()) return used;
        }
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        int count = stack.m_41613_();
        InteractionResult result = stack.m_41661_(context);
        if (player.m_7500_()) stack.m_41764_(count);
        return result;
    }
}
