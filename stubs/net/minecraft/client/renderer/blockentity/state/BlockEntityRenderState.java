// Stand-in for Minecraft's BlockEntityRenderState: the base of what a block entity renderer extracts.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
    public BlockPos blockPos;
    public BlockState blockState;
    public BlockEntityType<?> blockEntityType;
    public int lightCoords;
    public ModelFeatureRenderer.CrumblingOverlay breakProgress;

    public static void extractBase(BlockEntity blockEntity, BlockEntityRenderState state, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockPos pos = blockEntity.getBlockPos();
        Level level = blockEntity.getLevel();
        state.blockPos = pos;
        state.blockState = blockEntity.getBlockState();
        state.blockEntityType = blockEntity.getType();
        // Packed as the game packs light (block << 4 | sky << 20); full bright without a level.
        state.lightCoords = level == null ? 0xF000F0
            : level.getBrightness(LightLayer.BLOCK, pos) << 4 | level.getBrightness(LightLayer.SKY, pos) << 20;
        state.breakProgress = breakProgress;
    }
}
