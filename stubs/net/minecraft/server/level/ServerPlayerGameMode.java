// Stand-in for Minecraft's ServerPlayerGameMode: a player's use and break actions as the game routes them.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        return stack.use(level, player, hand);
    }

    /** The block answers first; TRY_WITH_EMPTY_HAND in the main hand asks it again without the item, then the item is used on it. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockState state = level.getBlockState(hit.getBlockPos());
        InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
        if (result.consumesAction()) {
            return result;
        }
        if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
            InteractionResult emptyHandResult = state.useWithoutItem(level, player, hit);
            if (emptyHandResult.consumesAction()) {
                return emptyHandResult;
            }
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, hand, hit));
    }

    /** Breaks a block: the block hears it first, then it is removed, then it drops its loot outside creative. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = this.player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        state.getBlock().playerWillDestroy(level, pos, state, this.player);
        level.removeBlock(pos, false);
        if (!this.player.getAbilities().instabuild) {
            Block.dropResources(state, level, pos);
        }
        return true;
    }
}
