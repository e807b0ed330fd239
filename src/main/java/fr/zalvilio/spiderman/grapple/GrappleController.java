/*
 * Runs a server-side grappling hook that swings players on a rope. launch spawns a
 * GrapplingHookEntity and stores a per-player GrappleSession in a static map keyed by UUID, and
 * the hook entity reports back through attach when it hits a block or expire when its flight runs
 * out. A server-tick callback advances each online player's session. While the hook flies, the
 * session follows it. Once anchored, each tick reads jump and shift to reel or lower the rope,
 * decides whether the rope is taut, and runs a pendulum step that keeps the player on a sphere
 * around the anchor. Sessions end through retrieve, stop, death, a dimension change, distance
 * limits, a wall hit or the hook entity disappearing.
 */
package fr.zalvilio.spiderman.grapple;

import fr.zalvilio.spiderman.entity.GrapplingHookEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class GrappleController {
    /**
     * One session per player UUID. launch adds entries; stop, tick and the leave sweep in register
     * remove them.
     */
    private static final Map<UUID, GrappleSession> ACTIVE = new HashMap<>();

    /**
     * Cast speed, flight distance and flight ticks are each interpolated from MIN to MAX by the
     * charge power clamped to [0, 1]. For example, a charge of 0.5 gives speed 3.0, distance 74
     * and 66 ticks.
     */
    private static final double MIN_CAST_SPEED = 1.55D;
    private static final double MAX_CAST_SPEED = 4.45D;
    private static final double CAST_PLAYER_VELOCITY_FACTOR = 0.90D;
    private static final double MAX_INITIAL_HOOK_SPEED = 5.60D;
    private static final double MIN_CHARGED_FLIGHT_DISTANCE = 28.0D;
    private static final double MAX_CHARGED_FLIGHT_DISTANCE = 120.0D;
    private static final int MIN_CHARGED_FLIGHT_TICKS = 32;
    private static final int MAX_CHARGED_FLIGHT_TICKS = 100;
    private static final double CAST_FORWARD_OFFSET = 0.65D;
    private static final double CAST_DOWN_OFFSET = 0.18D;
    /**
     * Slack added to the measured distance when attaching; HELD_ROPE_SLACK is used when jump snaps
     * the rope to the current distance; ROPE_TAUT_TOLERANCE engages the rope slightly before it is
     * at full length.
     */
    private static final double INITIAL_SNAP_SLACK = 0.05D;
    private static final double HELD_ROPE_SLACK = 0.02D;
    private static final double ROPE_TAUT_TOLERANCE = 0.12D;

    private static final double MIN_ROPE_LENGTH = 1.0D;
    /**
     * Lowering can lengthen the rope by at most 64 beyond its attach length, and an anchored
     * session ends once the player's center is more than 152 from the anchor.
     */
    private static final double MAX_EXTRA_ROPE = 64.0D;
    private static final double MAX_SESSION_DISTANCE = 152.0D;
    /**
     * The path is sampled every 0.25 blocks, the box is shrunk by an epsilon so flush contact does
     * not count as a hit, and a squared mismatch of 1e-4 equals 0.01 blocks.
     */
    private static final double COLLISION_PATH_STEP = 0.25D;
    private static final double COLLISION_EPSILON = 1.0E-5D;
    private static final double COLLISION_MISMATCH_TOLERANCE_SQ = 1.0E-4D;
    private static final double WALL_RELEASE_HORIZONTAL_DAMPING = 0.25D;
    private static final double WALL_RELEASE_DROP_SPEED = 0.18D;

    private static final double SWING_PUMP = 0.055D;
    private static final double REEL_IN_SPEED = 0.18D;
    private static final double REEL_SPEED_FROM_SWING_SPEED = 0.035D;
    private static final double MAX_DYNAMIC_REEL_IN_SPEED = 0.46D;
    private static final double LOWER_ROPE_SPEED = 0.22D;
    private static final double STUCK_REEL_IN_SPEED = 0.24D;
    /**
     * A swing speed squared below 0.018 (about 0.134 per tick) counts as still; after 8 such ticks
     * in a row, reeling uses STUCK_REEL_IN_SPEED.
     */
    private static final double STUCK_SPEED_SQ = 0.018D;
    private static final int STUCK_REEL_DELAY = 8;
    private static final double PENDULUM_GRAVITY = 0.08D;
    private static final double SWING_DAMPING = 0.998D;
    private static final double FALL_INERTIA_TO_SWING = 1.22D;
    private static final double CATCH_LIFT_FROM_SPEED = 0.18D;
    private static final double CATCH_LIFT_FROM_FALL = 0.22D;
    private static final double MAX_CATCH_LIFT = 0.72D;
    private static final double MAX_SWING_SPEED = 6.5D;
    private static final double PLAYER_CENTER_FACTOR = 0.5D;

    private static final double RELEASE_BOOST_SPEED = 0.85D;
    private static final double RELEASE_BOOST_FROM_SWING_SPEED = 0.12D;
    private static final double MAX_RELEASE_SPEED_BOOST = 0.65D;
    private static final double MAX_RELEASE_SPEED = 8.0D;
    private static final double MIN_RELEASE_SWING_SPEED_SQ = 0.05D;

    private GrappleController() {
    }

    /**
     * At the end of each server tick, ticks every online player and then drops sessions whose UUID
     * was not among them.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            Set<UUID> online = new HashSet<>();
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                online.add(player.getUUID());
                tick(player);
            }

            // Drop sessions of players who have left the server.
            ACTIVE.keySet().removeIf(uuid -> !online.contains(uuid));
        });
    }

    public static boolean hasActive(ServerPlayer player) {
        return ACTIVE.containsKey(player.getUUID());
    }

    /**
     * Returns true only when a session existed; that session then ends with the sprint release
     * boost allowed.
     */
    public static boolean retrieve(ServerLevel level, ServerPlayer player) {
        GrappleSession session = ACTIVE.get(player.getUUID());
        if (session != null) {
            stop(player, true);
            playRetrieveSound(level, player);
            return true;
        }

        return false;
    }

    /**
     * If a session already exists, the same action retrieves it instead of casting again.
     * Otherwise the hook spawns just ahead of and below the eyes, and the item takes 1 durability
     * damage.
     */
    public static boolean launch(ServerLevel level, ServerPlayer player, InteractionHand hand, ItemStack stack, float chargePower) {
        if (retrieve(level, player)) {
            return true;
        }

        Vec3 look = player.calculateViewVector(player.getXRot(), player.getYRot()).normalize();
        Vec3 start = player.getEyePosition().add(look.scale(CAST_FORWARD_OFFSET)).add(0.0D, -CAST_DOWN_OFFSET, 0.0D);
        Vec3 velocity = initialHookVelocity(player, look, chargePower);

        double maxFlightDistance = lerp(MIN_CHARGED_FLIGHT_DISTANCE, MAX_CHARGED_FLIGHT_DISTANCE, chargePower);
        int maxFlightTicks = (int) Math.round(lerp(MIN_CHARGED_FLIGHT_TICKS, MAX_CHARGED_FLIGHT_TICKS, chargePower));
        GrapplingHookEntity hook = new GrapplingHookEntity(level, player, start, velocity, maxFlightDistance, maxFlightTicks);
        level.addFreshEntity(hook);

        // The anchor starts at the cast point; tickFlyingHook overwrites it with the hook's
        // position until attach runs.
        ACTIVE.put(player.getUUID(), new GrappleSession(level.dimension(), start, BlockPos.containing(start), hook.getId()));
        stack.hurtAndBreak(1, player, hand);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.FISHING_BOBBER_THROW, SoundSource.PLAYERS, 0.8F, 1.15F);
        return true;
    }

    /**
     * A hook that doesn't match the player's current session, such as one from an earlier cast, is
     * discarded without touching the session.
     */
    public static void attach(ServerPlayer player, GrapplingHookEntity hook, BlockHitResult hitResult) {
        GrappleSession session = ACTIVE.get(player.getUUID());
        if (session == null || session.visualHookId != hook.getId()) {
            hook.discard();
            return;
        }

        Vec3 anchor = hitResult.getLocation();
        Vec3 center = playerCenter(player);

        session.anchored = true;
        session.anchorPosition = anchor;
        session.anchorBlockPos = hitResult.getBlockPos();
        // For example, a player center 10 blocks from the hit gives a rope of 10.05 and a maximum
        // of 74.05; anything closer than about 0.95 is raised to 1.
        session.ropeLength = Math.max(MIN_ROPE_LENGTH, center.distanceTo(anchor) + INITIAL_SNAP_SLACK);
        session.maxRopeLength = session.ropeLength + MAX_EXTRA_ROPE;
        session.swingVelocity = player.getDeltaMovement();
        session.held = false;
        // Clearing ropeTaut makes the first tensioned tick a catch tick, which turns the incoming
        // fall into swing speed.
        session.ropeTaut = false;
        session.manualReel = false;
        session.manualLower = false;
        session.jumpHeldLastTick = false;
        session.stillTicks = 0;
        player.resetFallDistance();

        levelSound(player, SoundEvents.LEAD_TIED, 0.8F, 1.1F);
    }

    /**
     * Only a session that is still in flight and owns this hook ends here; an anchored session
     * ignores the expiry.
     */
    public static void expire(ServerPlayer player, GrapplingHookEntity hook) {
        GrappleSession session = ACTIVE.get(player.getUUID());
        if (session != null && session.visualHookId == hook.getId() && !session.anchored) {
            stop(player);
            playMissSound(player.level(), player);
        }
    }

    public static boolean stop(ServerPlayer player) {
        return stop(player, false);
    }

    /**
     * The boost is applied before the hook is discarded. The hook is looked up in the session's
     * dimension rather than the player's current one.
     */
    private static boolean stop(ServerPlayer player, boolean allowSprintBoost) {
        GrappleSession session = ACTIVE.remove(player.getUUID());
        if (session == null) {
            return false;
        }

        if (allowSprintBoost) {
            applyReleaseBoost(player, session);
        }

        discardVisualHook(player.level().getServer().getLevel(session.dimension), session);
        return true;
    }

    /**
     * Each tick checks validity, follows the hook while it flies, and once anchored runs input,
     * then tension, then rope length, then the pendulum step, in that order.
     */
    private static void tick(ServerPlayer player) {
        GrappleSession session = ACTIVE.get(player.getUUID());
        if (session == null) {
            return;
        }

        if (!canKeepGrappling(player, session)) {
            stop(player);
            return;
        }

        // When the hook entity is gone, the session is dropped directly, with no boost, no discard
        // and no sound.
        Entity hookEntity = player.level().getEntity(session.visualHookId);
        if (!(hookEntity instanceof GrapplingHookEntity hook)) {
            ACTIVE.remove(player.getUUID());
            return;
        }

        if (!session.anchored) {
            tickFlyingHook(player, session, hook);
            return;
        }

        Vec3 playerCenter = playerCenter(player);
        double distance = playerCenter.distanceTo(session.anchorPosition);
        // The lower bound ends the session before a near-zero distance would make the rope
        // direction degenerate.
        if (distance > MAX_SESSION_DISTANCE || distance < 0.001D) {
            stop(player);
            return;
        }

        Input input = player.getLastClientInput();
        updateReelState(session, input);

        // Rope is slack: let the player move freely.
        if (!shouldTensionRope(session, distance)) {
            // swingVelocity mirrors vanilla motion while slack, so stillTicks and any release
            // boost see real speed. Updating jumpHeldLastTick keeps the jump-edge detection
            // correct on the next tick.
            session.held = false;
            session.ropeTaut = false;
            session.swingVelocity = player.getDeltaMovement();
            session.jumpHeldLastTick = session.manualReel;
            return;
        }

        // A catch tick happens on a fresh jump press or when the rope was not taut last tick. It
        // rebuilds velocity from the player's motion instead of the stored swing. tensionRope must
        // run before the length adjustment, so a fresh press first snaps to the current distance
        // and then reels in.
        boolean catchTick = tensionRope(session, distance) || !session.ropeTaut;
        adjustRopeLengthIfRequested(session);

        // A false result means the session was already stopped by a wall release.
        if (!simulatePendulum(player, session, playerCenter, catchTick)) {
            return;
        }

        session.ropeTaut = true;
        session.jumpHeldLastTick = session.manualReel;
    }

    /**
     * Keeps the anchor on the flying hook and swingVelocity on player motion, so the state is
     * current whenever attach or a release happens.
     */
    private static void tickFlyingHook(ServerPlayer player, GrappleSession session, GrapplingHookEntity hook) {
        session.anchorPosition = hook.position();
        session.anchorBlockPos = hook.blockPosition();
        session.swingVelocity = player.getDeltaMovement();
    }

    /**
     * stillTicks is measured from the previous tick's swingVelocity. Jump means reel and shift
     * means lower.
     */
    private static void updateReelState(GrappleSession session, Input input) {
        if (session.swingVelocity.lengthSqr() < STUCK_SPEED_SQ) {
            session.stillTicks++;
        } else {
            session.stillTicks = 0;
        }
        session.manualReel = input.jump();
        session.manualLower = input.shift();
    }

    /**
     * For example, with a rope of 10.05 the rope engages at a distance of 9.93 or more, or at once
     * while reeling, lowering or already taut.
     */
    private static boolean shouldTensionRope(GrappleSession session, double distance) {
        return session.manualReel || session.manualLower || session.ropeTaut || distance >= session.ropeLength - ROPE_TAUT_TOLERANCE;
    }

    /**
     * Starting to hold jump shortens the rope to the current distance plus 0.02 and never
     * lengthens it; a rope of 12 at distance 8 becomes 8.02. held is false after any slack tick,
     * so holding jump through slack snaps the rope again.
     */
    private static boolean tensionRope(GrappleSession session, double distance) {
        boolean jumpPressedThisTick = session.manualReel && !session.jumpHeldLastTick;
        if (jumpPressedThisTick || (session.manualReel && !session.held)) {
            session.ropeLength = Math.min(session.ropeLength, Math.max(MIN_ROPE_LENGTH, distance + HELD_ROPE_SLACK));
        }

        session.held = session.manualReel;
        return jumpPressedThisTick;
    }

    /**
     * Pressing jump and shift together leaves the length unchanged; reeling never goes below 1 and
     * lowering never goes above maxRopeLength.
     */
    private static void adjustRopeLengthIfRequested(GrappleSession session) {
        if (session.manualReel && !session.manualLower) {
            session.ropeLength = Math.max(MIN_ROPE_LENGTH, session.ropeLength - reelInSpeed(session));
        } else if (session.manualLower && !session.manualReel) {
            session.ropeLength = Math.min(session.maxRopeLength, session.ropeLength + LOWER_ROPE_SPEED);
        }
    }

    /**
     * Faster swinging reels faster. For example, a swing speed of 2 when not stuck gives 0.18 +
     * 0.07 = 0.25 per tick.
     */
    private static double reelInSpeed(GrappleSession session) {
        double baseReelSpeed = session.stillTicks >= STUCK_REEL_DELAY ? STUCK_REEL_IN_SPEED : REEL_IN_SPEED;
        double swingAssist = session.swingVelocity.length() * REEL_SPEED_FROM_SWING_SPEED;
        return Math.min(MAX_DYNAMIC_REEL_IN_SPEED, baseReelSpeed + swingAssist);
    }

    /**
     * A position-based pendulum step. It starts from the point at ropeLength along the current
     * direction instead of the actual center, so a length change this tick moves the player in or
     * out. It adds the tangential part of gravity and the input pump, then applies damping and the
     * speed cap.
     */
    private static boolean simulatePendulum(ServerPlayer player, GrappleSession session, Vec3 playerCenter, boolean catchTick) {
        Vec3 ropeDirection = playerCenter.subtract(session.anchorPosition).normalize();
        Vec3 previousConstrainedCenter = session.anchorPosition.add(ropeDirection.scale(session.ropeLength));
        Vec3 velocity = catchTick
            ? preservedCatchVelocity(player, ropeDirection)
            : projectOntoSwingPlane(session.swingVelocity, ropeDirection);

        Vec3 pendulumAcceleration = new Vec3(0.0D, -PENDULUM_GRAVITY, 0.0D);
        velocity = velocity.add(projectOntoSwingPlane(pendulumAcceleration, ropeDirection));
        velocity = velocity.add(swingInput(player, ropeDirection)).scale(SWING_DAMPING);
        velocity = limitSpeed(velocity);

        // Step freely, then pull the point back onto the rope's sphere.
        Vec3 projectedCenter = previousConstrainedCenter.add(velocity);
        Vec3 nextRopeDirection = projectedCenter.subtract(session.anchorPosition);
        // A step that lands almost on the anchor keeps the previous direction rather than
        // normalizing a near-zero vector.
        if (nextRopeDirection.lengthSqr() < 1.0E-3D) {
            nextRopeDirection = ropeDirection;
        } else {
            nextRopeDirection = nextRopeDirection.normalize();
        }

        Vec3 constrainedCenter = session.anchorPosition.add(nextRopeDirection.scale(session.ropeLength));
        // Velocity is recomputed from the actual arc displacement, so the stored swing and the
        // motion sent to the client both lack any radial part.
        velocity = limitSpeed(constrainedCenter.subtract(previousConstrainedCenter));
        session.swingVelocity = velocity;
        if (!movePlayerAlongRope(player, constrainedCenter)) {
            releaseAfterWallHit(player, velocity);
            return false;
        }

        player.setDeltaMovement(velocity);
        player.resetFallDistance();
        // Flags the player so the changed motion is synced to the client.
        player.hurtMarked = true;
        return true;
    }

    /**
     * The target feet position is the constrained center lowered by half the box height. A vanilla
     * move that falls more than 0.01 blocks short of the intended one counts as blocked.
     */
    private static boolean movePlayerAlongRope(ServerPlayer player, Vec3 constrainedCenter) {
        double halfHeight = player.getBbHeight() * PLAYER_CENTER_FACTOR;
        Vec3 targetPosition = constrainedCenter.add(0.0D, -halfHeight, 0.0D);
        Vec3 intendedDelta = targetPosition.subtract(player.position());
        if (intendedDelta.lengthSqr() < COLLISION_MISMATCH_TOLERANCE_SQ) {
            return true;
        }

        if (!canMoveWithoutCollision(player, intendedDelta)) {
            return false;
        }

        Vec3 before = player.position();
        player.move(MoverType.SELF, intendedDelta);
        Vec3 actualDelta = player.position().subtract(before);
        return intendedDelta.subtract(actualDelta).lengthSqr() <= COLLISION_MISMATCH_TOLERANCE_SQ;
    }

    private static boolean canMoveWithoutCollision(ServerPlayer player, Vec3 intendedDelta) {
        // For example, a move of 1.1 blocks gives ceil(4.4) = 5 samples, each 0.22 apart. Only the
        // sampled box positions are tested.
        int samples = Math.max(1, (int) Math.ceil(intendedDelta.length() / COLLISION_PATH_STEP));
        AABB startBox = player.getBoundingBox().deflate(COLLISION_EPSILON);
        Level level = player.level();
        for (int i = 1; i <= samples; i++) {
            double progress = i / (double) samples;
            if (!level.noCollision(player, startBox.move(intendedDelta.scale(progress)))) {
                return false;
            }
        }

        return true;
    }

    /**
     * The player drops away from the wall. For example, a release velocity of (0.8, 0.3, -0.4)
     * becomes (0.2, -0.18, -0.1). The velocity is set after stop, which applies no boost here.
     */
    private static void releaseAfterWallHit(ServerPlayer player, Vec3 releaseVelocity) {
        Vec3 released = new Vec3(
            releaseVelocity.x * WALL_RELEASE_HORIZONTAL_DAMPING,
            Math.min(releaseVelocity.y, -WALL_RELEASE_DROP_SPEED),
            releaseVelocity.z * WALL_RELEASE_HORIZONTAL_DAMPING
        );
        stop(player);
        player.setDeltaMovement(released);
        player.resetFallDistance();
        player.hurtMarked = true;
        levelSound(player, SoundEvents.LEAD_UNTIED, 0.75F, 0.75F);
    }

    /**
     * Keeps the tangential part of the incoming motion plus a lift. If 1.22 times the fall speed
     * or the outward speed is larger, it redirects that larger speed along the swing direction
     * instead.
     */
    private static Vec3 preservedCatchVelocity(ServerPlayer player, Vec3 ropeDirection) {
        Vec3 incomingVelocity = player.getDeltaMovement();
        Vec3 tangentialVelocity = projectOntoSwingPlane(incomingVelocity, ropeDirection)
            .add(catchLift(ropeDirection, incomingVelocity));

        double stolenFallSpeed = Math.max(0.0D, -incomingVelocity.y);
        double stolenExtraSpeed = Math.max(0.0D, incomingVelocity.dot(ropeDirection));
        // For example, falling at 1 straight below the anchor has no tangential part or lift, so
        // it becomes 1.22 along the direction from catchSwingDirection.
        double boostedSpeed = Math.max(stolenFallSpeed, stolenExtraSpeed) * FALL_INERTIA_TO_SWING;
        if (boostedSpeed <= tangentialVelocity.length()) {
            return tangentialVelocity;
        }

        Vec3 swingDirection = catchSwingDirection(player, ropeDirection, tangentialVelocity);
        return swingDirection.scale(boostedSpeed);
    }

    /**
     * Lift is zero below a speed of 0.08 or when the rope is vertical. For example, speed 1
     * falling at 1 gives 0.18 + 0.22 = 0.40, capped at 0.72.
     */
    private static Vec3 catchLift(Vec3 ropeDirection, Vec3 incomingVelocity) {
        double incomingSpeed = incomingVelocity.length();
        if (incomingSpeed < 0.08D) {
            return Vec3.ZERO;
        }

        Vec3 upTangent = projectOntoSwingPlane(new Vec3(0.0D, 1.0D, 0.0D), ropeDirection);
        if (upTangent.lengthSqr() < 1.0E-3D) {
            return Vec3.ZERO;
        }

        double fallSpeed = Math.max(0.0D, -incomingVelocity.y);
        double lift = Math.min(MAX_CATCH_LIFT, incomingSpeed * CATCH_LIFT_FROM_SPEED + fallSpeed * CATCH_LIFT_FROM_FALL);
        return upTangent.normalize().scale(lift);
    }

    /**
     * The pump has a fixed size of 0.055 along the tangential part of the move intent, whatever
     * the input's strength.
     */
    private static Vec3 swingInput(ServerPlayer player, Vec3 ropeDirection) {
        Vec3 intent = projectOntoSwingPlane(player.getLastClientMoveIntent(), ropeDirection);
        if (intent.lengthSqr() < 1.0E-3D) {
            return Vec3.ZERO;
        }

        return intent.normalize().scale(SWING_PUMP);
    }

    /**
     * Picks the first usable direction: incoming tangential motion, then move intent, then look
     * direction, then horizontal perpendicular, then +X.
     */
    private static Vec3 catchSwingDirection(ServerPlayer player, Vec3 ropeDirection, Vec3 incomingTangentialVelocity) {
        if (incomingTangentialVelocity.lengthSqr() > 1.0E-3D) {
            return incomingTangentialVelocity.normalize();
        }

        Vec3 intent = projectOntoSwingPlane(player.getLastClientMoveIntent(), ropeDirection);
        if (intent.lengthSqr() > 1.0E-3D) {
            return intent.normalize();
        }

        Vec3 look = projectOntoSwingPlane(player.calculateViewVector(player.getXRot(), player.getYRot()), ropeDirection);
        if (look.lengthSqr() > 1.0E-3D) {
            return look.normalize();
        }

        // Horizontal perpendicular to the rope; it is zero when the rope is vertical.
        Vec3 horizontalPerpendicular = new Vec3(-ropeDirection.z, 0.0D, ropeDirection.x);
        if (horizontalPerpendicular.lengthSqr() > 1.0E-3D) {
            return horizontalPerpendicular.normalize();
        }

        return new Vec3(1.0D, 0.0D, 0.0D);
    }

    // Removes the component along the rope, keeping only the tangential part.
    private static Vec3 projectOntoSwingPlane(Vec3 value, Vec3 ropeDirection) {
        return value.subtract(ropeDirection.scale(value.dot(ropeDirection)));
    }

    /**
     * Scales down to 6.5 while keeping direction; a speed of 13 is halved.
     */
    private static Vec3 limitSpeed(Vec3 velocity) {
        double speed = velocity.length();
        if (speed <= MAX_SWING_SPEED) {
            return velocity;
        }

        return velocity.scale(MAX_SWING_SPEED / speed);
    }

    /**
     * Needs sprint input plus a taut rope or a swing speed of at least about 0.224. It uses the
     * larger of vanilla motion and swing velocity and adds a boost along the look direction; speed
     * 2 gives 0.85 + 0.24 = 1.09.
     */
    private static void applyReleaseBoost(ServerPlayer player, GrappleSession session) {
        if (!player.getLastClientInput().sprint() || !canBoostOnRelease(session)) {
            return;
        }

        Vec3 currentVelocity = player.getDeltaMovement();
        Vec3 releaseVelocity = currentVelocity.lengthSqr() >= session.swingVelocity.lengthSqr()
            ? currentVelocity
            : session.swingVelocity;
        Vec3 lookDirection = player.calculateViewVector(player.getXRot(), player.getYRot()).normalize();
        double releaseSpeed = releaseVelocity.length();
        double boostAmount = RELEASE_BOOST_SPEED + Math.min(MAX_RELEASE_SPEED_BOOST, releaseSpeed * RELEASE_BOOST_FROM_SWING_SPEED);
        Vec3 boostedVelocity = softLimitReleaseSpeed(releaseVelocity.add(lookDirection.scale(boostAmount)), releaseSpeed + boostAmount);
        player.setDeltaMovement(boostedVelocity);
        player.hurtMarked = true;
    }

    private static boolean canBoostOnRelease(GrappleSession session) {
        return session.ropeTaut || session.swingVelocity.lengthSqr() >= MIN_RELEASE_SWING_SPEED_SQ;
    }

    private static Vec3 softLimitReleaseSpeed(Vec3 velocity, double carriedSpeed) {
        double speed = velocity.length();
        // The cap is the larger of 8 and the carried speed plus boost.
        double maxReleaseSpeed = Math.max(MAX_RELEASE_SPEED, carriedSpeed);
        if (speed <= maxReleaseSpeed) {
            return velocity;
        }

        return velocity.scale(maxReleaseSpeed / speed);
    }

    private static boolean canKeepGrappling(ServerPlayer player, GrappleSession session) {
        return player.isAlive() && player.level().dimension() == session.dimension;
    }

    private static Vec3 playerCenter(ServerPlayer player) {
        return player.position().add(0.0D, player.getBbHeight() * PLAYER_CENTER_FACTOR, 0.0D);
    }

    /**
     * The hook inherits 0.9 of player motion. At full charge, 4.45 plus 1.35 from forward motion
     * of 1.5 gives 5.8, which is scaled to 5.6.
     */
    private static Vec3 initialHookVelocity(ServerPlayer player, Vec3 look, float chargePower) {
        double castSpeed = lerp(MIN_CAST_SPEED, MAX_CAST_SPEED, chargePower);
        Vec3 velocity = look.scale(castSpeed).add(player.getDeltaMovement().scale(CAST_PLAYER_VELOCITY_FACTOR));
        double speed = velocity.length();
        if (speed <= MAX_INITIAL_HOOK_SPEED) {
            return velocity;
        }

        return velocity.scale(MAX_INITIAL_HOOK_SPEED / speed);
    }

    // Interpolates with the factor clamped to [0, 1].
    private static double lerp(double min, double max, double value) {
        return min + (max - min) * Math.clamp(value, 0.0D, 1.0D);
    }

    /**
     * Only an entity that is a GrapplingHookEntity is discarded, so another entity holding the
     * same id is left alone.
     */
    private static void discardVisualHook(ServerLevel level, GrappleSession session) {
        Entity entity = level.getEntity(session.visualHookId);
        if (entity instanceof GrapplingHookEntity) {
            entity.discard();
        }
    }

    private static void playRetrieveSound(ServerLevel level, ServerPlayer player) {
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.LEAD_UNTIED, SoundSource.PLAYERS, 0.9F, 1.0F);
    }

    /**
     * Same sound as retrieving, but quieter and lower.
     */
    private static void playMissSound(ServerLevel level, ServerPlayer player) {
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.LEAD_UNTIED, SoundSource.PLAYERS, 0.35F, 0.8F);
    }

    private static void levelSound(ServerPlayer player, SoundEvent event, float volume, float pitch) {
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), event, SoundSource.PLAYERS, volume, pitch);
    }

    /**
     * Mutable per-player rope state, read and written by the static tick steps.
     */
    private static final class GrappleSession {
        private final ResourceKey<Level> dimension;
        /**
         * The cast point, then the flying hook's position, then the hit location after attach.
         */
        private Vec3 anchorPosition;
        private BlockPos anchorBlockPos;
        private double maxRopeLength;
        private final int visualHookId;
        private double ropeLength;
        /**
         * The last tick's motion, which drives the stillTicks count, reel assist and release
         * boost.
         */
        private Vec3 swingVelocity = Vec3.ZERO;
        private boolean anchored;
        /**
         * Mirrors jump on tensioned ticks and resets to false on slack ticks.
         */
        private boolean held;
        /**
         * Set only after a successful pendulum step; while false, the next tensioned tick is a
         * catch.
         */
        private boolean ropeTaut;
        private boolean manualReel;
        private boolean manualLower;
        private boolean jumpHeldLastTick;
        private int stillTicks;

        private GrappleSession(ResourceKey<Level> dimension, Vec3 anchorPosition, BlockPos anchorBlockPos, int visualHookId) {
            this.dimension = dimension;
            this.anchorPosition = anchorPosition;
            this.anchorBlockPos = anchorBlockPos;
            this.visualHookId = visualHookId;
        }
    }
}
