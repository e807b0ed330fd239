// Stand-in for Minecraft's Vec3: an immutable double vector.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double x() {
        return this.x;
    }

    public double y() {
        return this.y;
    }

    public double z() {
        return this.z;
    }

    public static Vec3 atCenterOf(BlockPos pos) {
        return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }

    public Vec3 add(Vec3 other) {
        return this.add(other.x, other.y, other.z);
    }

    public Vec3 add(double dx, double dy, double dz) {
        return new Vec3(this.x + dx, this.y + dy, this.z + dz);
    }

    public Vec3 subtract(Vec3 other) {
        return this.add(-other.x, -other.y, -other.z);
    }

    public Vec3 scale(double factor) {
        return new Vec3(this.x * factor, this.y * factor, this.z * factor);
    }

    public double dot(Vec3 other) {
        return this.x * other.x + this.y * other.y + this.z * other.z;
    }

    public double lengthSqr() {
        return this.dot(this);
    }

    public double length() {
        return Math.sqrt(this.lengthSqr());
    }

    public Vec3 normalize() {
        double length = this.length();
        return length < 1.0E-5 ? ZERO : this.scale(1.0 / length);
    }

    public double distanceToSqr(Vec3 other) {
        return this.subtract(other).lengthSqr();
    }

    public double distanceTo(Vec3 other) {
        return Math.sqrt(this.distanceToSqr(other));
    }

    public Vec3 lerp(Vec3 to, double delta) {
        return new Vec3(Mth.lerp(delta, this.x, to.x), Mth.lerp(delta, this.y, to.y), Mth.lerp(delta, this.z, to.z));
    }

    public Vec3 xRot(float angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        return new Vec3(this.x, this.y * cos + this.z * sin, this.z * cos - this.y * sin);
    }

    public Vec3 yRot(float angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        return new Vec3(this.x * cos + this.z * sin, this.y, this.z * cos - this.x * sin);
    }

    @Override
    public boolean equals(Object other) {
        // Compares with == rather than Minecraft's Double.compare, so NaN components never match
        // and 0.0 equals -0.0.
        return other instanceof Vec3 vec && vec.x == this.x && vec.y == this.y && vec.z == this.z;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.x) * 961 + Double.hashCode(this.y) * 31 + Double.hashCode(this.z);
    }
}
