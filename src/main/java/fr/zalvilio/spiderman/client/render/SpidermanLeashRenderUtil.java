/*
 * Splits a straight line into leash segments of at most 8 blocks each, up to 64 segments. Each
 * segment gets its offset from the render origin and the block and sky light at its two ends, so a
 * long rope picks up light along its length and not only from its endpoints.
 */
package fr.zalvilio.spiderman.client.render;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

public final class SpidermanLeashRenderUtil {
    private static final double MAX_LEASH_SEGMENT_LENGTH = 8.0;
    private static final int MAX_LEASH_SEGMENTS = 64;

    private SpidermanLeashRenderUtil() {
    }

    public static List<EntityRenderState.LeashState> buildSegmentedLeash(Level level, Vec3 renderOrigin, Vec3 leashStart, Vec3 leashEnd) {
        double length = leashStart.distanceTo(leashEnd);
        // For example, a length of 20 gives ceil(2.5) = 3 segments. A zero length still gives 1
        // segment. Beyond 512 blocks the count stays at 64, so segments grow longer than 8.
        int segmentCount = Math.clamp((int) Math.ceil(length / MAX_LEASH_SEGMENT_LENGTH), 1, MAX_LEASH_SEGMENTS);
        List<EntityRenderState.LeashState> leashStates = new ArrayList<>(segmentCount);

        for (int index = 0; index < segmentCount; index++) {
            // Both ends are interpolated over the full span, so neighbouring segments share exact
            // points and the last one ends at leashEnd.
            Vec3 segmentStart = leashStart.lerp(leashEnd, (double) index / segmentCount);
            Vec3 segmentEnd = leashStart.lerp(leashEnd, (double) (index + 1) / segmentCount);
            EntityRenderState.LeashState leashState = new EntityRenderState.LeashState();
            leashState.offset = segmentStart.subtract(renderOrigin);
            leashState.start = segmentStart;
            leashState.end = segmentEnd;
            leashState.slack = false;
            fillLight(level, leashState, segmentStart, segmentEnd);
            leashStates.add(leashState);
        }

        return leashStates;
    }

    private static void fillLight(Level level, EntityRenderState.LeashState leashState, Vec3 leashStart, Vec3 leashEnd) {
        BlockPos start = BlockPos.containing(leashStart);
        BlockPos end = BlockPos.containing(leashEnd);
        leashState.startBlockLight = level.getBrightness(LightLayer.BLOCK, start);
        leashState.endBlockLight = level.getBrightness(LightLayer.BLOCK, end);
        leashState.startSkyLight = level.getBrightness(LightLayer.SKY, start);
        leashState.endSkyLight = level.getBrightness(LightLayer.SKY, end);
    }
}
