// Stand-in for Minecraft's Camera: its look vectors and the near plane they span; placing it (setup) is left to the host.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    /** Stand-in for the window's width over height, which the game reads from its window. */
    public float aspectRatio = 16.0F / 9.0F;
    private Vec3 forwards;
    private Vec3 up;
    private Vec3 left;

    public Camera() {
        this.setRotation(0.0F, 0.0F);
    }

    /** Yaw and pitch in degrees, as an entity's; the vectors are the game's rotated (0,0,-1), (0,1,0), (-1,0,0). */
    public void setRotation(float yRot, float xRot) {
        double yaw = yRot * (float) (Math.PI / 180.0);
        double pitch = xRot * (float) (Math.PI / 180.0);
        double sinYaw = Math.sin(yaw);
        double cosYaw = Math.cos(yaw);
        double sinPitch = Math.sin(pitch);
        double cosPitch = Math.cos(pitch);
        this.forwards = new Vec3(-sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
        this.up = new Vec3(-sinYaw * sinPitch, cosPitch, cosYaw * sinPitch);
        this.left = new Vec3(cosYaw, 0.0, sinYaw);
    }

    /** The plane 0.05 ahead of the eye, half as high as tan(fov / 2) and as wide as the aspect ratio makes it. */
    public Camera.NearPlane getNearPlane(float fov) {
        double halfHeight = Math.tan(fov * (float) (Math.PI / 180.0) / 2.0) * 0.05F;
        double halfWidth = halfHeight * this.aspectRatio;
        return new Camera.NearPlane(this.forwards.scale(0.05F), this.left.scale(halfWidth), this.up.scale(halfHeight));
    }

    public static class NearPlane {
        private final Vec3 forward;
        private final Vec3 left;
        private final Vec3 up;

        NearPlane(Vec3 forward, Vec3 left, Vec3 up) {
            this.forward = forward;
            this.left = left;
            this.up = up;
        }

        /** From the eye: x = 1 is the right edge, y = 1 the top edge. */
        public Vec3 getPointOnPlane(float x, float y) {
            return this.forward.add(this.up.scale(y)).subtract(this.left.scale(x));
        }
    }
}
