// Stand-in for Minecraft's Frustum: the half-space ahead of the camera, a loose stand-in for the six-plane view.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Frustum {
    private final Vec3 position;
    private final Vec3 forward;

    public Frustum(Vec3 position, Vec3 forward) {
        this.position = position;
        this.forward = forward;
    }

    /** Visible when any corner of the box lies ahead of the camera. */
    public boolean isVisible(AABB box) {
        for (int corner = 0; corner < 8; corner++) {
            Vec3 point = new Vec3((corner & 1) == 0 ? box.minX() : box.maxX(), (corner & 2) == 0 ? box.minY() : box.maxY(),
                (corner & 4) == 0 ? box.minZ() : box.maxZ());
            if (point.subtract(this.position).dot(this.forward) > 0.0) {
                return true;
            }
        }
        return false;
    }
}
