/*
 * A zipline head block with a FACING direction and a POWERED flag, backed by a
 * PulleyHeadBlockEntity. A use with a lead goes to PulleyHeadController.handleLeadUse. Any other
 * use falls through to useWithoutItem, which calls PulleyHeadController.startRide. Both calls run
 * only on the server; the client just reports SUCCESS. The redstone output reads only the POWERED
 * flag, so whatever sets that flag decides when the head emits a signal.
 */
package fr.zalvilio.spiderman.block;

import com.mojang.serialization.MapCodec;

import fr.zalvilio.spiderman.block.entity.PulleyHeadBlockEntity;
import fr.zalvilio.spiderman.pulley.PulleyHeadController;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * One end of a zipline. Use it with a lead to link it to another head, use it otherwise to ride
 * the line; it gives a full redstone signal while a ride on its line is under way.
 */
public class PulleyHeadBlock extends BaseEntityBlock {
    /**
     * Rebuilds the block from its Properties alone, since the block holds no other constructor
     * data; codec() returns this instance.
     */
    public static final MapCodec<PulleyHeadBlock> CODEC = simpleCodec(PulleyHeadBlock::new);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public PulleyHeadBlock(Properties properties) {
        super(properties);
        // Every new head starts pointing up and unpowered; getStateForPlacement then replaces
        // FACING with the clicked face.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.UP).setValue(POWERED, false));
    }

    @Override
    protected MapCodec<PulleyHeadBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be added here, or the setValue calls on the default state and on
        // placement would fail.
        builder.add(FACING, POWERED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The head points out of the face it was placed against.
        return this.defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PulleyHeadBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hitResult) {
        // Any other item falls through to useWithoutItem, which starts a ride.
        if (!PulleyHeadController.isLead(stack)) {
            // TRY_WITH_EMPTY_HAND makes the game retry the click as useWithoutItem, so holding a
            // stick or any non-lead item still starts a ride.
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        if (level instanceof ServerLevel serverLevel) {
            return PulleyHeadController.handleLeadUse(serverLevel, player, hand, stack, pos);
        }
        // On the client nothing is changed; the server's call decides the real outcome.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (level instanceof ServerLevel serverLevel) {
            // The controller returns the interaction result, so a refused ride can report
            // something other than success.
            return PulleyHeadController.startRide(serverLevel, player, pos);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // An unpowered head is not a signal source at all.
        return state.getValue(POWERED);
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The same full strength is sent toward every direction, so the direction argument is
        // unused.
        return state.getValue(POWERED) ? 15 : 0;
    }
}
