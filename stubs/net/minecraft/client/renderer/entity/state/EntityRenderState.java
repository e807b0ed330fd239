// Stand-in for Minecraft's EntityRenderState: what an entity renderer extracts for one frame.
package net.minecraft.client.renderer.entity.state;

import java.util.List;

import net.minecraft.world.phys.Vec3;

public class EntityRenderState {
    public List<EntityRenderState.LeashState> leashStates;

    /** One leash piece: offset from the render origin, world ends, sag and the light at each end. */
    public static class LeashState {
        public Vec3 offset = Vec3.ZERO;
        public Vec3 start = Vec3.ZERO;
        public Vec3 end = Vec3.ZERO;
        public int startBlockLight = 0;
        public int endBlockLight = 0;
        public int startSkyLight = 15;
        public int endSkyLight = 15;
        public boolean slack = true;
    }
}
