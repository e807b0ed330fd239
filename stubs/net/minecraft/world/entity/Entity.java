// Stand-in for Minecraft's Entity: position, motion, box, synced data and block collision; no physics of its own.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData entityData;
    protected Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float xRot;
    private float yRot;
    private boolean removed;
    private boolean shiftKeyDown;
    public double xo;
    public double yo;
    public double zo;
    public int tickCount;
    public boolean noPhysics;
    public boolean hurtMarked;
    public double fallDistance;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.setPos(0.0, 0.0, 0.0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(ValueInput input);

    protected abstract void addAdditionalSaveData(ValueOutput output);

    /**
     * Does nothing here; the game's Entity.tick runs baseTick.
     */
    public void tick() {
    }

    public int getId() {
        return this.id;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public Level level() {
        return this.level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Vec3 position() {
        return this.position;
    }

    public double getX() {
        return this.position.x();
    }

    public double getY() {
        return this.position.y();
    }

    public double getZ() {
        return this.position.z();
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(this.position);
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        float halfWidth = this.getBbWidth() / 2.0F;
        this.bb = new AABB(x - halfWidth, y, z - halfWidth, x + halfWidth, y + this.getBbHeight(), z + halfWidth);
    }

    public void snapTo(double x, double y, double z) {
        this.setPos(x, y, z);
        this.setOldPos();
    }

    public void teleportTo(double x, double y, double z) {
        this.snapTo(x, y, z);
    }

    public void setOldPos() {
        this.xo = this.getX();
        this.yo = this.getY();
        this.zo = this.getZ();
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, this.xo, this.getX()), Mth.lerp(partialTick, this.yo, this.getY()),
            Mth.lerp(partialTick, this.zo, this.getZ()));
    }

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public AABB getBoundingBox() {
        return this.bb;
    }

    public float getBbWidth() {
        return this.type.getWidth();
    }

    public float getBbHeight() {
        return this.type.getHeight();
    }

    public float getEyeHeight() {
        return this.type.getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return this.position.add(0.0, this.getEyeHeight(), 0.0);
    }

    public Vec3 getEyePosition(float partialTick) {
        return this.getPosition(partialTick).add(0.0, this.getEyeHeight(), 0.0);
    }

    public Vec3 getRopeHoldPosition(float partialTick) {
        return this.getPosition(partialTick).add(0.0, this.getEyeHeight() * 0.7, 0.0);
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /** The look vector of a pitch and yaw in degrees, as the game computes it. */
    public final Vec3 calculateViewVector(float xRot, float yRot) {
        float pitch = xRot * (float) (Math.PI / 180.0);
        float yaw = -yRot * (float) (Math.PI / 180.0);
        float cosPitch = Mth.cos(pitch);
        return new Vec3(Mth.sin(yaw) * cosPitch, -Mth.sin(pitch), Mth.cos(yaw) * cosPitch);
    }

    public double distanceToSqr(Vec3 point) {
        return this.position.distanceToSqr(point);
    }

    /** Moves by the delta; without noPhysics the delta is cut where the box would enter a block. */
    public void move(MoverType type, Vec3 delta) {
        // Only clips the delta against blocks; the game's move also steps up, sets onGround and
        // tracks falling.
        Vec3 allowed = this.noPhysics ? delta : this.level.collide(this.getBoundingBox(), delta);
        this.setPos(this.getX() + allowed.x(), this.getY() + allowed.y(), this.getZ() + allowed.z());
    }

    /**
     * Ignores the flag, unlike the game, which stores it in synced data and skips gravity while it
     * is set.
     */
    public void setNoGravity(boolean noGravity) {
    }

    public void resetFallDistance() {
        this.fallDistance = 0.0;
    }

    public boolean isAlive() {
        return !this.removed;
    }

    public boolean isRemoved() {
        return this.removed;
    }

    public void discard() {
        this.removed = true;
        this.level.removeEntity(this);
    }

    public boolean isShiftKeyDown() {
        return this.shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /**
     * Reads the shift key here; the game checks for the crouching pose.
     */
    public boolean isCrouching() {
        return this.shiftKeyDown;
    }

    /**
     * True here, while the game's base Entity returns false.
     */
    public boolean isPickable() {
        return true;
    }

    /**
     * Fixed 64-block range; the game scales the limit by box size and view distance.
     */
    public boolean shouldRenderAtSqrDistance(double distance) {
        return distance < 4096.0;
    }
}
