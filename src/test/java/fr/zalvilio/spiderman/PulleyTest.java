/*
 * Pulley head scenarios in a TestWorld. Heads are placed through the server game mode onto stone
 * posts, so they sit at y 1 above posts at x 0, 20 and 200. useOn puts a stack in the main hand
 * and clicks a block with it. With a lead, that selects and links heads and reports a chat
 * message. With an empty hand, it starts a ride from A toward B. The tests read back the block
 * entities' connectedPos, the POWERED state with its level 15 signal, the rider's position and the
 * saved or synced tag.
 */
package fr.zalvilio.spiderman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.zalvilio.spiderman.block.PulleyHeadBlock;
import fr.zalvilio.spiderman.block.entity.PulleyHeadBlockEntity;
import fr.zalvilio.spiderman.registry.SpidermanBlocks;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Pulley heads on stone posts at x 0, 20 and 200, placed, linked with a lead, ridden and broken by a player. */
class PulleyTest {
    private static final BlockPos A = new BlockPos(0, 1, 0);
    private static final BlockPos B = new BlockPos(20, 1, 0);
    /**
     * FAR is 200 blocks from A, beyond the allowed link distance.
     */
    private static final BlockPos FAR = new BlockPos(200, 1, 0);
    private final TestWorld world = new TestWorld();
    /**
     * Five leads, so tests can see whether linking consumes one.
     */
    private final ItemStack lead = new ItemStack(Items.LEAD, 5);

    PulleyTest() {
        for (BlockPos head : new BlockPos[] {A, B, FAR}) {
            this.world.stone(head.getX(), 0, 0);
            // Clicking the top face of the post below places each head at its position, facing up.
            this.useOn(head.relative(Direction.DOWN), Direction.UP, new ItemStack(SpidermanBlocks.PULLEY_HEAD_ITEM));
        }
    }

    private void useOn(BlockPos pos, Direction face, ItemStack stack) {
        this.world.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit is at the block's center on the given face, so the clicked face decides
        // placement direction.
        this.world.player.gameMode.useItemOn(this.world.player, this.world.level, stack, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }

    private String useLead(BlockPos head) {
        this.useOn(head, Direction.UP, this.lead);
        return this.world.lastMessage();
    }

    private PulleyHeadBlockEntity head(BlockPos pos) {
        return (PulleyHeadBlockEntity) this.world.level.getBlockEntity(pos);
    }

    private boolean powered(BlockPos pos) {
        BlockState state = this.world.level.getBlockState(pos);
        // Checks both the state flag and the signal actually emitted, so the two must agree.
        return state.getValue(PulleyHeadBlock.POWERED) && state.getSignal(this.world.level, pos, Direction.UP) == 15;
    }

    private void link() {
        this.useLead(A);
        this.useLead(B);
    }

    private void ride() {
        this.link();
        this.useOn(A, Direction.UP, ItemStack.EMPTY);
    }

    @Test
    void placedHeadFacesTheClickedFace() {
        BlockState state = this.world.level.getBlockState(A);
        assertTrue(state.is(SpidermanBlocks.PULLEY_HEAD));
        assertEquals(Direction.UP, state.getValue(PulleyHeadBlock.FACING));
        assertFalse(state.getValue(PulleyHeadBlock.POWERED));
        assertInstanceOf(PulleyHeadBlockEntity.class, this.world.level.getBlockEntity(A));

        this.useOn(BlockPos.ZERO, Direction.EAST, new ItemStack(SpidermanBlocks.PULLEY_HEAD_ITEM));
        // Clicking the east face of the block at the origin places the head at (1, 0, 0), facing
        // east.
        assertEquals(Direction.EAST, this.world.level.getBlockState(new BlockPos(1, 0, 0)).getValue(PulleyHeadBlock.FACING));
    }

    @Test
    void leadSelectsLinksAndSneakUnlinks() {
        assertEquals("Premier pulley head selectionne.", this.useLead(A));
        // Selecting the same head twice keeps it pending instead of trying to link it to itself.
        assertEquals("Premier pulley head selectionne.", this.useLead(A));
        assertEquals("Tyrolienne accrochee.", this.useLead(B));
        assertEquals(Optional.of(B), this.head(A).connectedPos());
        assertEquals(Optional.of(A), this.head(B).connectedPos());
        // A successful link sets both ends and uses up one lead.
        assertEquals(4, this.lead.getCount());

        this.world.player.setShiftKeyDown(true);
        // Sneaking with a lead on either end clears both links.
        assertEquals("Connexion de pulley head retiree.", this.useLead(B));
        assertEquals(Optional.empty(), this.head(A).connectedPos());
        assertEquals(Optional.empty(), this.head(B).connectedPos());

        this.world.player.setShiftKeyDown(false);
        this.world.player.getAbilities().instabuild = true;
        this.link();
        // With instabuild set, relinking leaves the lead count at 4.
        assertEquals(4, this.lead.getCount());
    }

    @Test
    void tooFarMakesTheSecondHeadThePendingOne() {
        this.useLead(A);
        // The too-far head becomes the pending one, so the next lead use links it to a head next
        // to it.
        assertEquals("Pulley heads trop eloignes.", this.useLead(FAR));
        assertEquals(Optional.empty(), this.head(A).connectedPos());
        this.world.stone(199, 0, 0);
        this.useOn(FAR.relative(Direction.DOWN).relative(Direction.WEST), Direction.UP, new ItemStack(SpidermanBlocks.PULLEY_HEAD_ITEM));
        assertEquals("Tyrolienne accrochee.", this.useLead(FAR.relative(Direction.WEST)));
        assertEquals(Optional.of(FAR), this.head(FAR.relative(Direction.WEST)).connectedPos());
    }

    @Test
    void rideRunsTheLinePoweringBothHeadsUntilArrival() {
        this.ride();
        Vec3 start = this.world.player.position();
        // The rider starts 0.95 along the line from A's center and 1.9 below the rope height of
        // 2.14, and both heads power on at once.
        assertEquals(new Vec3(1.45, 2.14 - 1.9, 0.5).distanceTo(start), 0.0, 1.0E-6);
        assertTrue(this.powered(A) && this.powered(B));

        this.world.tick(1);
        // The rider moves 0.58 a tick. After 31 ticks that reaches 1.45 + 17.98 = 19.43; the next
        // tick stops at 19.55, 0.95 short of B's center, with motion zeroed and both heads
        // unpowered.
        assertEquals(start.x + 0.58, this.world.player.getX(), 1.0E-6);
        this.world.tick(30);
        assertTrue(this.powered(A) && this.powered(B));
        this.world.tick(1);
        assertEquals(19.55, this.world.player.getX(), 1.0E-6);
        assertEquals(Vec3.ZERO, this.world.player.getDeltaMovement());
        assertFalse(this.powered(A) || this.powered(B));
    }

    @Test
    void wallOnTheLineDropsTheRider() {
        this.world.stone(5, 1, 0);
        this.ride();
        this.world.tick(10);
        // Stone at x 5 on the line stops the rider short of it; the rider then falls at 0.18 or
        // faster.
        assertTrue(this.world.player.getX() < 4.7);
        assertTrue(this.world.player.getDeltaMovement().y <= -0.18);
        assertEquals(0.8F, this.world.lastSound(SoundEvents.LEAD_UNTIED).pitch());
        assertFalse(this.powered(A) || this.powered(B));
    }

    @Test
    void rideEndsTooFarFromItsStart() {
        this.ride();
        this.world.player.teleportTo(140.0, 0.0, 0.5);
        this.world.tick(1);
        // When the ride ends after a jump far from its start, the player stays where they are and
        // is not pulled back.
        assertEquals(140.0, this.world.player.getX());
        assertFalse(this.powered(A) || this.powered(B));
    }

    @Test
    void rideNeedsALinkAndARoomyStart() {
        this.useOn(A, Direction.UP, ItemStack.EMPTY);
        assertEquals("Aucune tyrolienne accrochee ici.", this.world.lastMessage());

        this.head(A).setConnectedPos(B);
        // A stick falls through to a plain use. With only A linked to B, the ride is refused and
        // A's one-sided link is cleared.
        this.useOn(A, Direction.UP, new ItemStack(Items.STICK));
        assertEquals("Aucune tyrolienne accrochee ici.", this.world.lastMessage());
        assertEquals(Optional.empty(), this.head(A).connectedPos());

        // Stone filling x 1 to 6 at the rope's level leaves no room for the rider at the start.
        for (int x = 1; x <= 6; x++) {
            this.world.stone(x, 1, 0);
        }
        this.link();
        this.useOn(A, Direction.UP, ItemStack.EMPTY);
        assertEquals("Depart de tyrolienne bloque.", this.world.lastMessage());
    }

    @Test
    void breakingAHeadUnlinksItsPartnerEndsRidesAndPendingSelectionsAndDropsIt() {
        this.ride();
        // Leaves FAR as the pending selection while the ride runs.
        this.useLead(FAR);
        this.world.player.gameMode.destroyBlock(B);
        // FAR is removed without a player breaking it, so only B, broken through the game mode,
        // drops an item.
        this.world.level.removeBlock(FAR, false);
        assertEquals(Optional.empty(), this.head(A).connectedPos());
        assertFalse(this.powered(A));
        double x = this.world.player.getX();
        this.world.tick(1);
        // The ride ended with B, so a further tick no longer moves the rider.
        assertEquals(x, this.world.player.getX());
        long drops = this.world.level.getAllEntities().stream()
            .filter(entity -> entity instanceof ItemEntity item && item.getItem().is(SpidermanBlocks.PULLEY_HEAD_ITEM)).count();
        assertEquals(1, drops);

        // A fresh selection message shows the pending FAR selection was cleared when FAR was
        // removed.
        assertEquals("Premier pulley head selectionne.", this.useLead(A));
    }

    @Test
    void aPartnerRelinkedElsewhereKeepsItsLink() {
        // A is linked to B only on A's side, and B is then linked to a new head at (21, 2, 0).
        this.head(A).setConnectedPos(B);
        this.useLead(B);
        this.world.stone(21, 1, 0);
        this.useOn(B.relative(Direction.EAST), Direction.UP, new ItemStack(SpidermanBlocks.PULLEY_HEAD_ITEM));
        this.useLead(B.relative(Direction.EAST).relative(Direction.UP));
        this.world.player.setShiftKeyDown(true);
        this.useLead(A);
        // Unlinking from A leaves B's link alone, because B no longer points back at A.
        assertEquals(Optional.of(B.relative(Direction.EAST).relative(Direction.UP)), this.head(B).connectedPos());
    }

    @Test
    void linkIsSavedLoadedAndSynced() {
        this.link();
        CompoundTag tag = this.head(A).saveCustomOnly(this.world.level.registryAccess());
        // The link is saved as the partner position packed into a long under ConnectedPos.
        assertEquals(Optional.of(B.asLong()), tag.getLong("ConnectedPos"));
        PulleyHeadBlockEntity loaded = new PulleyHeadBlockEntity(A, this.world.level.getBlockState(A));
        loaded.loadCustomOnly(TagValueInput.create(this.world.level.registryAccess(), tag));
        assertEquals(Optional.of(B), loaded.connectedPos());

        // The update packet sent to clients carries the same tag, so clients learn the partner
        // too.
        ClientboundBlockEntityDataPacket packet = (ClientboundBlockEntityDataPacket) this.head(B).getUpdatePacket();
        assertEquals(Optional.of(A.asLong()), packet.tag().getLong("ConnectedPos"));
        // An unlinked head saves an empty tag.
        assertTrue(this.head(FAR).saveCustomOnly(this.world.level.registryAccess()).isEmpty());
    }
}
