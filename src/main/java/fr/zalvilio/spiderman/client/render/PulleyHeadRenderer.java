/*
 * Renders the rope between two linked pulley heads. Only the head with the lower packed position
 * draws it, and only when the partner links back, so each mutual pair is drawn once. The span
 * between the controller's attachment points is split by the leash helper, and each segment is
 * submitted as a leash. The rope still renders off screen and while the camera is within 256
 * blocks of either end or the midpoint.
 */
package fr.zalvilio.spiderman.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.zalvilio.spiderman.block.entity.PulleyHeadBlockEntity;
import fr.zalvilio.spiderman.client.render.state.PulleyHeadRenderState;
import fr.zalvilio.spiderman.pulley.PulleyHeadController;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class PulleyHeadRenderer implements BlockEntityRenderer<PulleyHeadBlockEntity, PulleyHeadRenderState> {
    private static final int VIEW_DISTANCE = 256;
    /**
     * This is 256 squared, so it can be compared directly with squared distances.
     */
    private static final double VIEW_DISTANCE_SQR = 65536.0;

    public PulleyHeadRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public PulleyHeadRenderState createRenderState() {
        return new PulleyHeadRenderState();
    }

    @Override
    public void extractRenderState(
            PulleyHeadBlockEntity pulleyHead,
            PulleyHeadRenderState state,
            float tickProgress,
            Vec3 cameraPos,
            ModelFeatureRenderer.CrumblingOverlay crumblingOverlay
    ) {
        BlockEntityRenderer.super.extractRenderState(pulleyHead, state, tickProgress, cameraPos, crumblingOverlay);
        // Cleared first so that every early return leaves no rope to draw.
        state.leashStates = null;

        Level level = pulleyHead.getLevel();
        BlockPos startPos = pulleyHead.getBlockPos();
        BlockPos endPos = pulleyHead.connectedPos().orElse(null);
        // Comparing packed longs chooses one drawer per pair. For example, with heads packed as 5
        // and 9, only 5 draws, and 9 returns here.
        if (level == null || endPos == null || startPos.asLong() > endPos.asLong()) {
            return;
        }

        // A one-sided link, where the partner is missing or linked elsewhere, draws nothing.
        if (!(level.getBlockEntity(endPos) instanceof PulleyHeadBlockEntity targetPulley) || !targetPulley.isConnectedTo(startPos)) {
            return;
        }

        // Segment offsets are taken from the block's minimum corner.
        Vec3 renderOrigin = new Vec3(startPos.getX(), startPos.getY(), startPos.getZ());
        Vec3 leashStart = PulleyHeadController.attachmentPoint(level, startPos);
        Vec3 leashEnd = PulleyHeadController.attachmentPoint(level, endPos);
        state.leashStates = SpidermanLeashRenderUtil.buildSegmentedLeash(level, renderOrigin, leashStart, leashEnd);
    }

    @Override
    public void submit(PulleyHeadRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState) {
        if (state.leashStates == null) {
            return;
        }

        for (EntityRenderState.LeashState leashState : state.leashStates) {
            submitNodeCollector.submitLeash(poseStack, leashState);
        }
    }

    @Override
    public int getViewDistance() {
        return VIEW_DISTANCE;
    }

    @Override
    public boolean shouldRenderOffScreen() {
        return true;
    }

    @Override
    public boolean shouldRender(PulleyHeadBlockEntity pulleyHead, Vec3 cameraPos) {
        Vec3 start = Vec3.atCenterOf(pulleyHead.getBlockPos());
        if (start.distanceToSqr(cameraPos) <= VIEW_DISTANCE_SQR) {
            return true;
        }

        BlockPos endPos = pulleyHead.connectedPos().orElse(null);
        if (endPos == null) {
            return false;
        }

        Vec3 end = Vec3.atCenterOf(endPos);
        Vec3 midpoint = start.lerp(end, 0.5);
        // The midpoint check covers a camera beside the middle of a long rope while both ends are
        // out of range.
        return end.distanceToSqr(cameraPos) <= VIEW_DISTANCE_SQR || midpoint.distanceToSqr(cameraPos) <= VIEW_DISTANCE_SQR;
    }
}
