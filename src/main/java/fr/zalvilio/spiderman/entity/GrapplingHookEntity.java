/*
 * A hook projectile that moves by its own physics rather than the vanilla physics. On the server,
 * each tick removes it if its owner is missing or dead. Otherwise it casts a ray along this tick's
 * velocity. A block hit anchors the hook at the hit point and passes the owning server player to
 * GrappleController.attach. A miss moves the hook, adds to its traveled distance, applies drag and
 * gravity, and calls GrappleController.expire once the distance or tick limit is passed. The
 * anchored flag is synced entity data, so clients stop the hook too.
 */
package fr.zalvilio.spiderman.entity;

import fr.zalvilio.spiderman.grapple.GrappleController;
import fr.zalvilio.spiderman.registry.SpidermanEntityTypes;
import fr.zalvilio.spiderman.registry.SpidermanItems;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class GrapplingHookEntity extends Projectile implements ItemSupplier {
    /**
     * Synced so that client-side ticks also see the anchor and stop moving the hook.
     */
    private static final EntityDataAccessor<Boolean> ANCHORED = SynchedEntityData.defineId(GrapplingHookEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Gravity and drag are applied by hand each tick: a velocity of (0, 0, 2) becomes (0, -0.035,
     * 1.97) after one step.
     */
    private static final double GRAVITY = 0.035;
    private static final double DRAG = 0.985;
    private static final double DEFAULT_MAX_FLIGHT_DISTANCE = 72.0;
    private static final int DEFAULT_MAX_FLIGHT_TICKS = 80;
    private static final double RENDER_DISTANCE = 256.0;
    private double traveledDistance;
    private double maxFlightDistance = DEFAULT_MAX_FLIGHT_DISTANCE;
    private int maxFlightTicks = DEFAULT_MAX_FLIGHT_TICKS;

    public GrapplingHookEntity(EntityType<? extends GrapplingHookEntity> entityType, Level level) {
        super(entityType, level);
        // Turns off built-in collision and gravity so that tick() is the only thing moving the
        // hook.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    public GrapplingHookEntity(Level level, Entity owner, Vec3 startPosition, Vec3 velocity) {
        this(level, owner, startPosition, velocity, DEFAULT_MAX_FLIGHT_DISTANCE, DEFAULT_MAX_FLIGHT_TICKS);
    }

    public GrapplingHookEntity(Level level, Entity owner, Vec3 startPosition, Vec3 velocity, double maxFlightDistance, int maxFlightTicks) {
        this(SpidermanEntityTypes.GRAPPLING_HOOK, level);
        this.setOwner(owner);
        this.snapTo(startPosition.x, startPosition.y, startPosition.z);
        this.setDeltaMovement(velocity);
        this.maxFlightDistance = maxFlightDistance;
        this.maxFlightTicks = maxFlightTicks;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(ANCHORED, false);
    }

    @Override
    public void tick() {
        super.tick();
        // Set again on every tick after super.tick(), which keeps the motion below fully manual.
        this.noPhysics = true;
        this.setNoGravity(true);

        // Runs only on the server, and stops all movement once the owner is gone.
        if (!this.level().isClientSide() && (this.getOwner() == null || !this.getOwner().isAlive())) {
            this.discard();
            return;
        }

        if (this.isAnchored()) {
            this.setDeltaMovement(Vec3.ZERO);
            return;
        }

        Vec3 velocity = this.getDeltaMovement();
        Vec3 from = this.position();
        Vec3 to = from.add(velocity);
        // Checks the whole segment to the next position against block collision shapes only,
        // ignoring fluids, so a fast hook cannot step past a thin block between ticks.
        BlockHitResult hitResult = this.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE, this));

        if (hitResult.getType() == HitResult.Type.BLOCK) {
            // Anchoring runs on both sides, but only the server links a ServerPlayer owner to the
            // grapple.
            this.anchor(hitResult);
            if (!this.level().isClientSide() && this.getOwner() instanceof ServerPlayer player) {
                GrappleController.attach(player, this, hitResult);
            }
            return;
        }

        this.move(MoverType.SELF, velocity);
        // Adds up the length of each step, so steps of 2.0 and 1.97 count as 3.97 of path, not
        // straight-line distance.
        this.traveledDistance += velocity.length();
        this.setDeltaMovement(velocity.scale(DRAG).add(0.0, -GRAVITY, 0.0));

        // With the defaults, expiry starts past 72 blocks of path or 80 ticks. The check repeats
        // on each tick while a limit stays exceeded and the hook has not been removed.
        if (!this.level().isClientSide() && this.getOwner() instanceof ServerPlayer player
            && (this.traveledDistance > this.maxFlightDistance || this.tickCount > this.maxFlightTicks)) {
            GrappleController.expire(player, this);
        }
    }

    public void anchor(BlockHitResult hitResult) {
        // Zeroes the velocity and snaps the hook to the exact hit point, so the rope end stays
        // fixed on the block.
        this.entityData.set(ANCHORED, true);
        this.noPhysics = true;
        this.setNoGravity(true);
        this.setDeltaMovement(Vec3.ZERO);
        Vec3 hitLocation = hitResult.getLocation();
        this.snapTo(hitLocation.x, hitLocation.y, hitLocation.z);
    }

    public boolean isAnchored() {
        return this.entityData.get(ANCHORED);
    }

    @Override
    public ItemStack getItem() {
        return new ItemStack(SpidermanItems.GRAPPLING_HAND);
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Compares squared distances: below 65536, which is 256 blocks, the hook is drawn.
        return distance < RENDER_DISTANCE * RENDER_DISTANCE;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
    }
}
