// Stand-in for Minecraft's AABB: an axis-aligned box.
package net.minecraft.world.phys;

/**
 * Corners are stored as given, unlike Minecraft's AABB, which orders each pair so min never
 * exceeds max.
 */
public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public AABB move(Vec3 delta) {
        return new AABB(this.minX + delta.x(), this.minY + delta.y(), this.minZ + delta.z(),
            this.maxX + delta.x(), this.maxY + delta.y(), this.maxZ + delta.z());
    }

    public AABB inflate(double amount) {
        return new AABB(this.minX - amount, this.minY - amount, this.minZ - amount,
            this.maxX + amount, this.maxY + amount, this.maxZ + amount);
    }

    public AABB deflate(double amount) {
        return this.inflate(-amount);
    }

    public boolean intersects(AABB other) {
        return this.minX < other.maxX && this.maxX > other.minX && this.minY < other.maxY
            && this.maxY > other.minY && this.minZ < other.maxZ && this.maxZ > other.minZ;
    }
}
