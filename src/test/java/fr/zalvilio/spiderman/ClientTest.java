/*
 * Client-side checks of the grappling rod and the pulley head rendering. Each test builds a client
 * level in which the local player stands at (0.5, 0, 0.5) holding the rod in the main hand. A hook
 * owned by that player sits 20 blocks east with no motion. hookRope asks the registered hook
 * renderer to extract a render state and returns its leash segments. The pulley tests drive the
 * registered block-entity renderer the same way. Camera type, held hand and crouching are changed
 * per test before extraction, because the rod tip position depends on them.
 */
package fr.zalvilio.spiderman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.zalvilio.spiderman.block.entity.PulleyHeadBlockEntity;
import fr.zalvilio.spiderman.client.item.GrapplingRodCastProperty;
import fr.zalvilio.spiderman.client.render.GrapplingHookRenderer;
import fr.zalvilio.spiderman.client.render.PulleyHeadRenderer;
import fr.zalvilio.spiderman.client.render.state.PulleyHeadRenderState;
import fr.zalvilio.spiderman.entity.GrapplingHookEntity;
import fr.zalvilio.spiderman.registry.SpidermanBlockEntityTypes;
import fr.zalvilio.spiderman.registry.SpidermanBlocks;
import fr.zalvilio.spiderman.registry.SpidermanEntityTypes;
import fr.zalvilio.spiderman.registry.SpidermanItems;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.standin.StandInLauncher;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.ThrownItemRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The client's player holds the rod in a client level; the mod's renderers extract what the game would draw. */
class ClientTest {
    private final Minecraft minecraft = Minecraft.getInstance();
    /**
     * A fresh client level per test instance, so blocks and entities never carry over between
     * tests.
     */
    private final ClientLevel level = new ClientLevel(Level.OVERWORLD);
    private final LocalPlayer player = new LocalPlayer(this.level);
    /**
     * The exact stack placed in the player's hand; the cast condition checks this instance, not
     * just any rod stack.
     */
    private final ItemStack rod = new ItemStack(SpidermanItems.GRAPPLING_ROD);
    private final GrapplingHookEntity hook;

    ClientTest() {
        StandInLauncher.load();
        this.minecraft.level = this.level;
        this.minecraft.player = this.player;
        this.minecraft.options.setCameraType(CameraType.FIRST_PERSON);
        this.player.snapTo(0.5, 0.0, 0.5);
        this.player.setItemInHand(InteractionHand.MAIN_HAND, this.rod);
        // The hook starts at y 1.58 with zero velocity, so the rope's start lands at 1.62 once the
        // renderer adds its 0.04 offset.
        this.hook = new GrapplingHookEntity(this.level, this.player, new Vec3(20.5, 1.58, 0.5), Vec3.ZERO);
        // Both entities must be in the level for the renderer and the cast condition to find the
        // hook and its owner.
        this.level.addFreshEntity(this.player);
        this.level.addFreshEntity(this.hook);
    }

    /**
     * Builds a renderer the same way the game would: it takes the factory registered for the hook
     * type and gives it a dispatcher with a fresh camera. The result is null when the hook has no
     * owner to run the rope to.
     */
    private List<EntityRenderState.LeashState> hookRope() {
        EntityRenderDispatcher dispatcher = new EntityRenderDispatcher(this.minecraft.options);
        dispatcher.camera = new Camera();
        GrapplingHookRenderer renderer = (GrapplingHookRenderer) EntityRendererRegistry.get(SpidermanEntityTypes.GRAPPLING_HOOK)
            .create(new EntityRendererProvider.Context(dispatcher));
        ThrownItemRenderState state = renderer.createRenderState();
        // Partial tick 1.0 uses the current positions rather than interpolating from the previous
        // tick.
        renderer.extractRenderState(this.hook, state, 1.0F);
        return state.leashStates;
    }

    private static void assertNear(Vec3 expected, Vec3 actual) {
        // Compares the distance against zero, so a single tolerance covers all three axes.
        assertEquals(0.0, expected.distanceTo(actual), 1.0E-6);
    }

    @Test
    void castConditionHoldsOnlyForTheHeldRodOfTheHooksOwner() {
        GrapplingRodCastProperty cast = new GrapplingRodCastProperty();
        assertTrue(cast.get(this.rod, this.level, this.player, 0, ItemDisplayContext.NONE));
        // An equal but separate rod stack reads false, because only the stack actually held by the
        // hook's owner counts as cast.
        assertFalse(cast.get(new ItemStack(SpidermanItems.GRAPPLING_ROD), this.level, this.player, 0, ItemDisplayContext.NONE));
        assertFalse(cast.get(this.rod, this.level, null, 0, ItemDisplayContext.NONE));
        // Giving the hook another owner makes even the held rod read false.
        this.hook.setOwner(new LocalPlayer(this.level));
        assertFalse(cast.get(this.rod, this.level, this.player, 0, ItemDisplayContext.NONE));
    }

    @Test
    void useStartsNoChargeWhileTheHookIsOut() {
        // While the hook is out, a use does not start a charge; once the hook is discarded the
        // same call does.
        this.rod.use(this.level, this.player, InteractionHand.MAIN_HAND);
        assertFalse(this.player.isUsingItem());
        this.hook.discard();
        this.rod.use(this.level, this.player, InteractionHand.MAIN_HAND);
        assertTrue(this.player.isUsingItem());
    }

    @Test
    void hookRopeRunsInSegmentsToTheRodTip() {
        // The stone above the hook shades the rope's start, giving sky light 0 there, while the
        // rod end stays at 15.
        this.level.setBlock(new BlockPos(20, 5, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        List<EntityRenderState.LeashState> rope = this.hookRope();
        // About 20 blocks of rope yields three segments, and each segment starts where the
        // previous one ends.
        assertEquals(3, rope.size());
        assertNear(new Vec3(20.5, 1.62, 0.5), rope.get(0).start);
        assertNear(new Vec3(0.0, 0.04, 0.0), rope.get(0).offset);
        assertEquals(rope.get(0).end, rope.get(1).start);
        assertEquals(0, rope.get(0).startSkyLight);
        assertEquals(15, rope.get(2).endSkyLight);
        // In first person, the rod tip is the near-plane point at (0.525, -0.1) for a 70 degree
        // view. That point is scaled by 960 / 70 and measured from the eyes.
        Vec3 nearPlaneTip = new Camera().getNearPlane(70.0F).getPointOnPlane(0.525F, -0.1F).scale(960.0 / 70.0);
        assertNear(this.player.getEyePosition(1.0F).add(nearPlaneTip), rope.get(2).end);

        this.hook.setOwner(null);
        assertNull(this.hookRope());
    }

    /** Third person: 0.35 to the rod's side, 0.8 ahead and 0.45 below the eyes, 0.1875 lower when crouching. */
    @Test
    void thirdPersonRodTipFollowsTheArmAndCrouching() {
        this.minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        Vec3 eyes = this.player.getEyePosition(1.0F);
        assertNear(eyes.add(-0.35, -0.45, 0.8), this.hookRope().get(2).end);
        // With yaw 0 the player looks along +Z, so the right-hand side is -X. Moving the rod to
        // the off hand flips the tip to +X.
        this.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        this.player.setItemInHand(InteractionHand.OFF_HAND, this.rod);
        this.player.setShiftKeyDown(true);
        assertNear(eyes.add(0.35, -0.45 - 0.1875, 0.8), this.hookRope().get(2).end);
    }

    @Test
    void ropeSegmentsAreClampedFromOneToSixtyFour() {
        // The hook sits close above the feet, so the length rounds to the lower clamp of one
        // segment. At 1000 blocks it hits the upper clamp of 64.
        this.hook.snapTo(0.5, 2.0, 0.5);
        this.minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        assertEquals(1, this.hookRope().size());
        this.hook.snapTo(1000.5, 2.0, 0.5);
        assertEquals(64, this.hookRope().size());
    }

    @Test
    void pulleyRopeIsDrawnOnceFromTheSmallerEnd() {
        BlockPos start = new BlockPos(0, 1, 0);
        BlockPos end = new BlockPos(30, 1, 0);
        this.level.setBlock(start, SpidermanBlocks.PULLEY_HEAD.defaultBlockState(), Block.UPDATE_ALL);
        this.level.setBlock(end, SpidermanBlocks.PULLEY_HEAD.defaultBlockState(), Block.UPDATE_ALL);
        PulleyHeadBlockEntity startHead = (PulleyHeadBlockEntity) this.level.getBlockEntity(start);
        PulleyHeadBlockEntity endHead = (PulleyHeadBlockEntity) this.level.getBlockEntity(end);
        // A link on one side only is not enough: extraction yields null until both heads point at
        // each other.
        startHead.setConnectedPos(end);
        PulleyHeadRenderer renderer = (PulleyHeadRenderer) BlockEntityRendererRegistry.get(SpidermanBlockEntityTypes.PULLEY_HEAD)
            .create(new BlockEntityRendererProvider.Context());
        PulleyHeadRenderState state = renderer.createRenderState();
        renderer.extractRenderState(startHead, state, 0.0F, Vec3.ZERO, null);
        assertNull(state.leashStates);

        endHead.setConnectedPos(start);
        renderer.extractRenderState(startHead, state, 0.0F, Vec3.ZERO, null);
        // The 30-block line is split into four segments. It runs from 1.14 above one head's block
        // position to 1.14 above the other's.
        assertEquals(4, state.leashStates.size());
        assertNear(new Vec3(0.5, 2.14, 0.5), state.leashStates.get(0).start);
        assertNear(new Vec3(30.5, 2.14, 0.5), state.leashStates.get(3).end);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        // submit passes the extracted segments through unchanged.
        assertEquals(state.leashStates, collector.submittedLeashes);

        PulleyHeadRenderState endState = renderer.createRenderState();
        renderer.extractRenderState(endHead, endState, 0.0F, Vec3.ZERO, null);
        // The head at x 30 extracts nothing, so the shared rope is not drawn twice.
        assertNull(endState.leashStates);
    }

    @Test
    void pulleyRopeIsShownWhenAnEndOrTheMiddleIsInView() {
        this.level.setBlock(BlockPos.ZERO, SpidermanBlocks.PULLEY_HEAD.defaultBlockState(), Block.UPDATE_ALL);
        PulleyHeadBlockEntity head = (PulleyHeadBlockEntity) this.level.getBlockEntity(BlockPos.ZERO);
        PulleyHeadRenderer renderer = new PulleyHeadRenderer(new BlockEntityRendererProvider.Context());
        // An unlinked head is culled from 300 blocks away.
        assertFalse(renderer.shouldRender(head, new Vec3(300.0, 0.0, 0.0)));
        head.setConnectedPos(new BlockPos(600, 0, 0));
        // Once linked to x 600, a camera near the line's middle or near the far end renders it,
        // but one 300 blocks off the line does not.
        assertTrue(renderer.shouldRender(head, new Vec3(300.0, 0.0, 0.0)));
        assertTrue(renderer.shouldRender(head, new Vec3(560.0, 0.0, 0.0)));
        assertFalse(renderer.shouldRender(head, new Vec3(300.0, 300.0, 0.0)));
    }
}
