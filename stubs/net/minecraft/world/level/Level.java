// Stand-in for Minecraft's Level: blocks (every non-air block a full cube), block entities, entities by id, rays,
// collision, light and the sounds played (kept for reading). No physics of its own.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    private static final HolderLookup.Provider REGISTRY_ACCESS = new HolderLookup.Provider() {
    };

    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    public final List<PlayedSound> playedSounds = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    public boolean isClientSide() {
        return this.isClientSide;
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRY_ACCESS;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return this.blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return this.blockEntities.get(pos);
    }

    /** A changed block drops its old block entity, told first on the server; a new block that makes one gets it; a new state of the same block keeps it. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored, and no block's placement or removal hooks run; the game uses the
        // flags to notify neighbours and clients.
        BlockState old = this.getBlockState(pos);
        if (old == state) {
            return false;
        }
        boolean blockChanged = old.getBlock() != state.getBlock();
        if (state.isAir()) {
            this.blocks.remove(pos);
        } else {
            this.blocks.put(pos, state);
        }
        if (blockChanged && this.blockEntities.containsKey(pos)) {
            if (!this.isClientSide) {
                this.blockEntities.get(pos).preRemoveSideEffects(pos, old);
            }
            this.blockEntities.remove(pos);
        }
        if (blockChanged && state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
            blockEntity.setLevel(this);
            this.blockEntities.put(pos, blockEntity);
        } else if (!blockChanged && this.blockEntities.containsKey(pos)) {
            this.blockEntities.get(pos).setBlockState(state);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        // Always leaves air and ignores movedByPiston; the game leaves the block's fluid, such as
        // water, behind.
        return this.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Clients would redraw here; the stand-in draws nothing. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Neighbours would re-read their signal here; no stand-in block reacts to it. */
    public void updateNeighborsAt(BlockPos pos, Block sourceBlock) {
    }

    public boolean addFreshEntity(Entity entity) {
        // Always accepts, and replaces any entity with the same id; the game can refuse a new
        // entity.
        this.entities.put(entity.getId(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        this.entities.remove(entity.getId());
    }

    public Entity getEntity(int id) {
        return this.entities.get(id);
    }

    public Collection<Entity> getAllEntities() {
        return this.entities.values();
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : this.entities.values()) {
            if (entity != except && entity.getBoundingBox().intersects(box) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    /** Casts the segment through the blocks and gives the nearest face it enters, or a miss at its end. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 delta = context.getTo().subtract(from);
        double[] start = {from.x(), from.y(), from.z()};
        double[] step = {delta.x(), delta.y(), delta.z()};
        double bestT = Double.MAX_VALUE;
        BlockPos bestPos = null;
        Direction bestFace = null;
        for (BlockPos pos : this.blocks.keySet()) {
            int[] low = {pos.getX(), pos.getY(), pos.getZ()};
            double enter = 0.0;
            double exit = 1.0;
            int enterAxis = -1;
            for (int axis = 0; axis < 3 && enter <= exit; axis++) {
                if (Math.abs(step[axis]) < 1.0E-12) {
                    if (start[axis] < low[axis] || start[axis] > low[axis] + 1) {
                        enter = 2.0;
                    }
                    continue;
                }
                double t1 = (low[axis] - start[axis]) / step[axis];
                double t2 = (low[axis] + 1 - start[axis]) / step[axis];
                if (Math.min(t1, t2) > enter) {
                    enter = Math.min(t1, t2);
                    enterAxis = axis;
                }
                exit = Math.min(exit, Math.max(t1, t2));
            }
            if (enter <= exit && enter < bestT) {
                bestT = enter;
                bestPos = pos;
                bestFace = enterAxis < 0 ? Direction.UP : face(enterAxis, step[enterAxis] > 0);
            }
        }
        if (bestPos == null) {
            // A miss always faces UP here; the game takes the face from the ray's direction.
            return BlockHitResult.miss(context.getTo(), Direction.UP, BlockPos.containing(context.getTo()));
        }
        return new BlockHitResult(from.add(delta.scale(bestT)), bestFace, bestPos, false);
    }

    private static Direction face(int axis, boolean positiveStep) {
        Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
        return faces[axis][positiveStep ? 0 : 1];
    }

    public boolean noCollision(Entity entity, AABB box) {
        // Only blocks count here; the game also stops the box at the world border and at entities
        // with hard hitboxes.
        for (BlockPos pos : this.blocks.keySet()) {
            if (cube(pos).intersects(box)) {
                return false;
            }
        }
        return true;
    }

    /** The part of the delta the box can travel before it meets a block, axis by axis (Y, then X, then Z). */
    public Vec3 collide(AABB box, Vec3 delta) {
        // The game moves entities along Y first and then the longer of X and Z; this always takes
        // X before Z.
        double dy = this.clipAxis(box, 1, delta.y());
        box = box.move(new Vec3(0.0, dy, 0.0));
        double dx = this.clipAxis(box, 0, delta.x());
        box = box.move(new Vec3(dx, 0.0, 0.0));
        return new Vec3(dx, dy, this.clipAxis(box, 2, delta.z()));
    }

    private double clipAxis(AABB box, int axis, double distance) {
        double[] boxLow = {box.minX(), box.minY(), box.minZ()};
        double[] boxHigh = {box.maxX(), box.maxY(), box.maxZ()};
        for (BlockPos pos : this.blocks.keySet()) {
            int[] low = {pos.getX(), pos.getY(), pos.getZ()};
            boolean overlapsOtherAxes = true;
            for (int other = 0; other < 3; other++) {
                if (other != axis && (boxLow[other] >= low[other] + 1 || boxHigh[other] <= low[other])) {
                    overlapsOtherAxes = false;
                }
            }
            if (!overlapsOtherAxes) {
                continue;
            }
            if (distance > 0.0 && boxHigh[axis] <= low[axis] + 1.0E-7) {
                distance = Math.min(distance, low[axis] - boxHigh[axis]);
            } else if (distance < 0.0 && boxLow[axis] >= low[axis] + 1 - 1.0E-7) {
                distance = Math.max(distance, low[axis] + 1 - boxLow[axis]);
            }
        }
        return distance;
    }

    private static AABB cube(BlockPos pos) {
        return new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
    }

    /** Sky light is 15 under open sky and 0 under any block; no block gives off light. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // In the game, sky light spreads sideways and falls with distance, so a roofed spot beside
        // open sky is still lit.
        if (layer == LightLayer.BLOCK) {
            return 0;
        }
        for (BlockPos blockPos : this.blocks.keySet()) {
            if (blockPos.getX() == pos.getX() && blockPos.getZ() == pos.getZ() && blockPos.getY() > pos.getY()) {
                return 0;
            }
        }
        return 15;
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The player argument is ignored; the game uses it to choose who hears the sound.
        this.playedSounds.add(new PlayedSound(sound, source, new Vec3(x, y, z), volume, pitch));
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public record PlayedSound(SoundEvent sound, SoundSource source, Vec3 position, float volume, float pitch) {
    }
}
