/*
 * Runs zip lines between pairs of pulley head blocks on the server. A lead used on an unlinked
 * head records it as a pending first anchor; the second head then links both block entities to
 * each other. A lead used on an already linked head starts a ride. A server end-tick hook moves
 * each rider in a straight line from one end to the other and keeps the `POWERED` state of both
 * end blocks true while any ride uses them. Two static maps keyed by player UUID hold all state:
 * pending selections and active rides. Entries of players who are no longer online are pruned each
 * tick, and rides only advance after `register` has been called.
 */
package fr.zalvilio.spiderman.pulley;

import fr.zalvilio.spiderman.block.PulleyHeadBlock;
import fr.zalvilio.spiderman.block.entity.PulleyHeadBlockEntity;
import fr.zalvilio.spiderman.registry.SpidermanBlocks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class PulleyHeadController {

    /**
     * Each player's first selected head, waiting for the second click. Entries carry the dimension
     * because the map is shared by all levels.
     */
    private static final Map<UUID, PendingAnchor> PENDING_ANCHORS = new HashMap<>();
    /**
     * One ride per player. `hasActiveRideTouching` reads this map to decide `POWERED`, so every
     * insert or remove must be followed by `refreshPowered` on both ends.
     */
    private static final Map<UUID, RideSession> ACTIVE_RIDES = new HashMap<>();

    /**
     * Caps the distance between attachment points when linking, and also how far a rider may be
     * from the ride start before the ride is dropped.
     */
    private static final double MAX_LINE_LENGTH = 128.0;
    /**
     * Blocks travelled per tick, applied as a progress step of 0.58 / length. A 10-block ride
     * steps 0.058 per tick and ends after 18 ticks.
     */
    private static final double RIDE_SPEED = 0.58;
    private static final double RIDER_CENTER_FACTOR = 0.5;
    private static final double RIDER_ROPE_DROP = 1.0;
    private static final double ANCHOR_CLEARANCE = 0.95;
    private static final double START_SEARCH_STEP = 0.35;
    private static final double MAX_START_SEARCH_DISTANCE = 4.0;
    private static final double COLLISION_PATH_STEP = 0.25;
    private static final double COLLISION_EPSILON = 0.00001;
    private static final double COLLISION_MISMATCH_TOLERANCE_SQ = 0.0001;
    private static final double WALL_RELEASE_DROP_SPEED = 0.18;
    private static final double ARRIVAL_DISTANCE = 0.08;

    private PulleyHeadController() {
    }

    public static void register() {
        // Riders are advanced first, then the maps are pruned against the set of players seen in
        // this same pass.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            Set<UUID> onlinePlayers = new HashSet<>();

            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                onlinePlayers.add(player.getUUID());
                tick(player);
            }

            PENDING_ANCHORS.keySet().removeIf(uuid -> !onlinePlayers.contains(uuid));

            // Drop rides of players who logged out and unpower their anchors.
            Iterator<Map.Entry<UUID, RideSession>> rideIterator = ACTIVE_RIDES.entrySet().iterator();
            while (rideIterator.hasNext()) {
                Map.Entry<UUID, RideSession> entry = rideIterator.next();
                if (!onlinePlayers.contains(entry.getKey())) {
                    RideSession session = entry.getValue();
                    // The entry is removed before refreshing so that `hasActiveRideTouching` no
                    // longer counts it and both ends can unpower.
                    rideIterator.remove();
                    refreshRidePowered(server.getLevel(session.dimension), session);
                }
            }
        });
    }

    public static boolean isLead(ItemStack stack) {
        return stack.is(Items.LEAD);
    }

    public static InteractionResult handleLeadUse(ServerLevel level, Player player, InteractionHand hand, ItemStack stack, BlockPos pos) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.CONSUME;
        }

        // Sneaking unlinks the clicked head and its partner, and also cancels any half-made
        // selection.
        if (serverPlayer.isSecondaryUseActive()) {
            clearConnectionAt(level, pos, true);
            PENDING_ANCHORS.remove(serverPlayer.getUUID());
            message(serverPlayer, "Connexion de pulley head retiree.");
            return InteractionResult.SUCCESS_SERVER;
        }

        UUID playerId = serverPlayer.getUUID();
        PendingAnchor pending = PENDING_ANCHORS.get(playerId);
        // With no selection in progress, clicking a head that is already linked rides it instead
        // of starting a new link.
        if (pending == null && connectedPos(level, pos) != null) {
            return startRide(level, serverPlayer, pos);
        }

        // A fresh selection starts when nothing is pending, when the pending head is in another
        // dimension, or when the same head is clicked twice.
        if (pending == null || pending.dimension != level.dimension() || pending.pos.equals(pos)) {
            PENDING_ANCHORS.put(playerId, new PendingAnchor(level.dimension(), pos.immutable()));
            level.playSound(null, pos, SoundEvents.LEAD_TIED, SoundSource.BLOCKS, 0.7F, 1.2F);
            message(serverPlayer, "Premier pulley head selectionne.");
            return InteractionResult.SUCCESS_SERVER;
        }

        // Length is measured between attachment points, which sit 0.64 blocks out from each block
        // center, not between block positions.
        double distance = attachmentPoint(level, pending.pos).distanceTo(attachmentPoint(level, pos));
        if (distance > MAX_LINE_LENGTH) {
            // When the second head is too far away, it becomes the new pending anchor, so the next
            // click measures from it.
            PENDING_ANCHORS.put(playerId, new PendingAnchor(level.dimension(), pos.immutable()));
            message(serverPlayer, "Pulley heads trop eloignes.");
            return InteractionResult.SUCCESS_SERVER;
        }

        // `connect` drops any older links of both heads first. The lead is only used up outside
        // creative mode.
        connect(level, pending.pos, pos);
        PENDING_ANCHORS.remove(playerId);
        if (!serverPlayer.getAbilities().instabuild) {
            stack.shrink(1);
        }
        level.playSound(null, pos, SoundEvents.LEAD_TIED, SoundSource.BLOCKS, 0.8F, 1.0F);
        message(serverPlayer, "Tyrolienne accrochee.");
        return InteractionResult.SUCCESS_SERVER;
    }

    public static InteractionResult startRide(ServerLevel level, Player player, BlockPos pos) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.CONSUME;
        }

        BlockPos targetPos = connectedPos(level, pos);
        // A link whose other end is gone or no longer points back is cleared from this end.
        if (targetPos == null || !isValidLink(level, pos, targetPos)) {
            clearConnectionAt(level, pos, false);
            message(serverPlayer, "Aucune tyrolienne accrochee ici.");
            return InteractionResult.CONSUME;
        }

        // Ends any ride the player already has, so that the old ends get unpowered before the new
        // session replaces it.
        stopRide(serverPlayer, false);

        Vec3 anchorStart = attachmentPoint(level, pos);
        Vec3 anchorEnd = attachmentPoint(level, targetPos);
        Vec3 line = anchorEnd.subtract(anchorStart);
        double lineLength = line.length();
        if (lineLength < ARRIVAL_DISTANCE) {
            return InteractionResult.CONSUME;
        }

        // Keep the ride ends away from the anchor blocks themselves.
        Vec3 direction = line.scale(1.0 / lineLength);
        // Pulls each ride end up to 0.95 blocks inward from its anchor. For a 10-block line,
        // clearance is 0.95 and the ride is 8.1 blocks long. On short lines the half term leaves
        // only about `ARRIVAL_DISTANCE` of line to ride.
        double clearance = Math.min(ANCHOR_CLEARANCE, Math.max(0.0, (lineLength - ARRIVAL_DISTANCE) * 0.5));
        Vec3 start = anchorStart.add(direction.scale(clearance));
        Vec3 end = anchorEnd.subtract(direction.scale(clearance));
        double length = start.distanceTo(end);
        if (length < ARRIVAL_DISTANCE) {
            return InteractionResult.CONSUME;
        }

        RideSession session = new RideSession(level.dimension(), pos.immutable(), targetPos.immutable(), start, end, length);
        // The session is stored only after the player fits on the line, so a blocked start leaves
        // no session and no powered blocks.
        if (!snapPlayerToRideStart(serverPlayer, session)) {
            message(serverPlayer, "Depart de tyrolienne bloque.");
            return InteractionResult.CONSUME;
        }

        ACTIVE_RIDES.put(serverPlayer.getUUID(), session);
        refreshPowered(level, pos);
        refreshPowered(level, targetPos);
        level.playSound(null, pos, SoundEvents.LEAD_TIED, SoundSource.BLOCKS, 0.8F, 1.15F);
        return InteractionResult.SUCCESS_SERVER;
    }

    /**
     * Removes every player's pending selection of this head, then its link and any rides using it.
     */
    public static void breakConnection(ServerLevel level, BlockPos pos) {
        PENDING_ANCHORS.values().removeIf(anchor -> anchor.dimension == level.dimension() && anchor.pos.equals(pos));
        clearConnectionAt(level, pos, false);
        stopRidesTouching(level, pos);
    }

    /**
     * Gives the block center moved 0.64 blocks along the block's facing; any other block is
     * treated as facing up. For example, a head at (0,0,0) facing north gives (0.5, 0.5, -0.14).
     */
    public static Vec3 attachmentPoint(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        Direction facing = state.getBlock() instanceof PulleyHeadBlock
                ? state.getValue(PulleyHeadBlock.FACING)
                : Direction.UP;
        Vec3 normal = new Vec3(facing.getStepX(), facing.getStepY(), facing.getStepZ());
        return Vec3.atCenterOf(pos).add(normal.scale(0.64));
    }

    private static void tick(ServerPlayer player) {
        RideSession session = ACTIVE_RIDES.get(player.getUUID());
        if (session == null) {
            return;
        }
        // Checks run in order: rider alive, in the ride's dimension and near the start; then the
        // link is still intact; only then does the ride advance.
        if (!canKeepRiding(player, session)) {
            stopRide(player, false);
            return;
        }

        ServerLevel level = player.level();
        if (!isValidLink(level, session.from, session.to)) {
            stopRide(player, false);
            return;
        }

        session.progress = Math.min(1.0, session.progress + RIDE_SPEED / session.length);
        Vec3 ropePoint = session.start.lerp(session.end, session.progress);
        Vec3 targetPosition = riderPosition(player, ropePoint);
        Vec3 movement = targetPosition.subtract(player.position());
        // Movement is taken from the player's real position, so any drift is corrected each tick.
        // A blocked path releases the rider instead of moving them.
        if (!snapPlayerAlongRide(player, targetPosition, movement)) {
            releaseAfterWallHit(player, movement);
            return;
        }

        // Setting `hurtMarked` makes the server send the new velocity to the client.
        player.setDeltaMovement(movement);
        player.resetFallDistance();
        player.hurtMarked = true;
        refreshPowered(level, session.from);
        refreshPowered(level, session.to);

        // On arrival the ride ends and velocity is zeroed, so the player stops at the end instead
        // of flying on.
        if (session.progress >= 1.0) {
            stopRide(player, false);
            player.setDeltaMovement(Vec3.ZERO);
            player.resetFallDistance();
        }
    }

    // Walks a short distance along the line until the player fits without colliding.
    private static boolean snapPlayerToRideStart(ServerPlayer player, RideSession session) {
        // Tries points up to min(4, length − 0.08) blocks along the line in 0.35-block steps. For
        // a 10-block ride that means distances 0 to 3.85, which is 12 tries, and the first point
        // where the player fits is used.
        double maxSearch = Math.min(MAX_START_SEARCH_DISTANCE, Math.max(0.0, session.length - ARRIVAL_DISTANCE));
        for (double distance = 0.0; distance <= maxSearch + COLLISION_EPSILON; distance += START_SEARCH_STEP) {
            double progress = Math.min(1.0, distance / session.length);
            Vec3 targetPosition = riderPosition(player, session.start.lerp(session.end, progress));
            if (!canPlacePlayerAt(player, targetPosition)) {
                continue;
            }

            session.progress = progress;
            player.teleportTo(targetPosition.x, targetPosition.y, targetPosition.z);
            player.setDeltaMovement(Vec3.ZERO);
            player.resetFallDistance();
            player.hurtMarked = true;
            return true;
        }

        return false;
    }

    private static Vec3 riderPosition(ServerPlayer player, Vec3 ropePoint) {
        // Hangs the player below the rope by half their box height plus one block. A 1.8-tall box
        // ends up 1.9 blocks under the rope point.
        return ropePoint.add(0.0, -player.getBbHeight() * RIDER_CENTER_FACTOR - RIDER_ROPE_DROP, 0.0);
    }

    private static boolean canPlacePlayerAt(ServerPlayer player, Vec3 targetPosition) {
        Vec3 movement = targetPosition.subtract(player.position());
        // Shrinking the box slightly keeps faces that merely touch from counting as a collision.
        AABB targetBox = player.getBoundingBox().move(movement).deflate(COLLISION_EPSILON);
        return player.level().noCollision(player, targetBox);
    }

    private static boolean snapPlayerAlongRide(ServerPlayer player, Vec3 targetPosition, Vec3 movement) {
        // A move shorter than 0.01 blocks counts as already in place and skips both the collision
        // test and the teleport.
        if (movement.lengthSqr() < COLLISION_MISMATCH_TOLERANCE_SQ) {
            return true;
        }

        if (!canMoveWithoutCollision(player, movement)) {
            return false;
        }

        player.teleportTo(targetPosition.x, targetPosition.y, targetPosition.z);
        return true;
    }

    private static boolean canMoveWithoutCollision(ServerPlayer player, Vec3 movement) {
        // Tests the box at evenly spaced points no more than 0.25 blocks apart, so a fast step
        // can't skip over a thin block. A 0.58-block move is checked at 3 points.
        int steps = Math.max(1, (int) Math.ceil(movement.length() / COLLISION_PATH_STEP));
        AABB startBox = player.getBoundingBox().deflate(COLLISION_EPSILON);
        Level level = player.level();
        for (int step = 1; step <= steps; step++) {
            Vec3 offset = movement.scale((double) step / steps);
            if (!level.noCollision(player, startBox.move(offset))) {
                return false;
            }
        }
        return true;
    }

    private static void releaseAfterWallHit(ServerPlayer player, Vec3 attemptedMovement) {
        // Keeps a quarter of the horizontal move and sinks at least 0.18 blocks per tick, so the
        // player drops away from the wall.
        Vec3 fallVelocity = new Vec3(
                attemptedMovement.x * 0.25,
                Math.min(attemptedMovement.y, -WALL_RELEASE_DROP_SPEED),
                attemptedMovement.z * 0.25
        );

        stopRide(player, false);
        player.setDeltaMovement(fallVelocity);
        player.resetFallDistance();
        player.hurtMarked = true;
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.LEAD_UNTIED, SoundSource.PLAYERS, 0.75F, 0.8F);
    }

    private static boolean stopRide(ServerPlayer player, boolean clearVelocity) {
        RideSession session = ACTIVE_RIDES.remove(player.getUUID());
        if (session == null) {
            return false;
        }
        // The session is removed before refreshing so both ends can unpower. `getLevel` may return
        // null, which `refreshRidePowered` skips.
        refreshRidePowered(player.level().getServer().getLevel(session.dimension), session);
        if (clearVelocity) {
            player.setDeltaMovement(Vec3.ZERO);
            player.hurtMarked = true;
        }
        return true;
    }

    /**
     * Drops sessions without touching the riders' velocity; each rider's next tick finds no
     * session and stops being moved.
     */
    private static void stopRidesTouching(ServerLevel level, BlockPos pos) {
        Iterator<Map.Entry<UUID, RideSession>> iterator = ACTIVE_RIDES.entrySet().iterator();
        while (iterator.hasNext()) {
            RideSession session = iterator.next().getValue();
            if (session.dimension == level.dimension() && (session.from.equals(pos) || session.to.equals(pos))) {
                iterator.remove();
            }
        }
        refreshPowered(level, pos);
    }

    private static boolean canKeepRiding(ServerPlayer player, RideSession session) {
        // Uses squared distance against the squared limit, so no square root is taken.
        return player.isAlive()
                && player.level().dimension() == session.dimension
                && player.distanceToSqr(session.start) <= MAX_LINE_LENGTH * MAX_LINE_LENGTH;
    }

    private static void connect(ServerLevel level, BlockPos first, BlockPos second) {
        // Clearing both ends first keeps their previous partners from still pointing at them.
        clearConnectionAt(level, first, false);
        clearConnectionAt(level, second, false);
        if (level.getBlockEntity(first) instanceof PulleyHeadBlockEntity firstPulley
                && level.getBlockEntity(second) instanceof PulleyHeadBlockEntity secondPulley) {
            firstPulley.setConnectedPos(second);
            secondPulley.setConnectedPos(first);
            refreshPowered(level, first);
            refreshPowered(level, second);
        }
    }

    private static void clearConnectionAt(ServerLevel level, BlockPos pos, boolean playSound) {
        // The partner is read before this end is cleared, since clearing would lose it.
        BlockPos target = connectedPos(level, pos);
        clearBlockEntityConnection(level, pos);

        if (target != null) {
            // The partner is only unlinked if it still points back here, so a head that was
            // relinked elsewhere keeps its new link.
            if (level.getBlockEntity(target) instanceof PulleyHeadBlockEntity targetPulley && targetPulley.isConnectedTo(pos)) {
                targetPulley.clearConnectedPos();
            }
            stopRidesTouching(level, target);
            refreshPowered(level, target);
        }
        stopRidesTouching(level, pos);
        refreshPowered(level, pos);

        if (playSound) {
            level.playSound(null, pos, SoundEvents.LEAD_UNTIED, SoundSource.BLOCKS, 0.75F, 0.9F);
        }
    }

    private static void clearBlockEntityConnection(ServerLevel level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof PulleyHeadBlockEntity pulleyHead) {
            pulleyHead.clearConnectedPos();
        }
    }

    private static BlockPos connectedPos(Level level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof PulleyHeadBlockEntity pulleyHead) {
            return pulleyHead.connectedPos().orElse(null);
        }
        return null;
    }

    // Both ends must still be pulley heads pointing at each other.
    private static boolean isValidLink(Level level, BlockPos from, BlockPos to) {
        // A link is valid only while both positions are still pulley head blocks and each block
        // entity names the other.
        if (!(level.getBlockState(from).is(SpidermanBlocks.PULLEY_HEAD)
                && level.getBlockState(to).is(SpidermanBlocks.PULLEY_HEAD))) {
            return false;
        }
        return level.getBlockEntity(from) instanceof PulleyHeadBlockEntity fromPulley
                && level.getBlockEntity(to) instanceof PulleyHeadBlockEntity toPulley
                && fromPulley.isConnectedTo(to)
                && toPulley.isConnectedTo(from);
    }

    private static void refreshPowered(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!state.is(SpidermanBlocks.PULLEY_HEAD)) {
            return;
        }

        boolean powered = hasActiveRideTouching(level, pos);
        // Skips `setBlock` when the state is already right, since this runs every ride tick for
        // both ends.
        if (state.getValue(PulleyHeadBlock.POWERED) == powered) {
            return;
        }

        level.setBlock(pos, state.setValue(PulleyHeadBlock.POWERED, powered), Block.UPDATE_ALL);
        // Neighbors are told about the change so nearby blocks react to the new `POWERED` value.
        level.updateNeighborsAt(pos, state.getBlock());
    }

    private static boolean hasActiveRideTouching(ServerLevel level, BlockPos pos) {
        for (RideSession session : ACTIVE_RIDES.values()) {
            if (session.dimension == level.dimension() && (session.from.equals(pos) || session.to.equals(pos))) {
                return true;
            }
        }
        return false;
    }

    private static void refreshRidePowered(ServerLevel level, RideSession session) {
        if (level == null) {
            return;
        }
        refreshPowered(level, session.from);
        refreshPowered(level, session.to);
    }

    private static void message(ServerPlayer player, String message) {
        player.sendSystemMessage(Component.literal(message));
    }

    private record PendingAnchor(ResourceKey<Level> dimension, BlockPos pos) {
    }

    /**
     * Holds one ride. `start` and `end` are the points inset from the anchors, and `length` is the
     * distance between them. `progress` is the only mutable field, going from 0 to 1 along
     * start→end.
     */
    private static final class RideSession {
        private final ResourceKey<Level> dimension;
        private final BlockPos from;
        private final BlockPos to;
        private final Vec3 start;
        private final Vec3 end;
        private final double length;
        private double progress;

        private RideSession(ResourceKey<Level> dimension, BlockPos from, BlockPos to, Vec3 start, Vec3 end, double length) {
            this.dimension = dimension;
            this.from = from;
            this.to = to;
            this.start = start;
            this.end = end;
            this.length = length;
        }
    }
}
