/*
 * Draws the grappling hook as a thrown item at scale 0.9, plus a line from it to its owner. Each
 * frame the line runs from the hook, lifted slightly, to the owner's rod tip, and the shared leash
 * helper splits it into segments. For a player the tip follows the arm holding the rod. In first
 * person for the local player it sits on the camera's near plane; otherwise it is placed from body
 * yaw. Other owners use their rope hold position.
 */
package fr.zalvilio.spiderman.client.render;

import fr.zalvilio.spiderman.entity.GrapplingHookEntity;
import fr.zalvilio.spiderman.registry.SpidermanItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.state.ThrownItemRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class GrapplingHookRenderer extends ThrownItemRenderer<GrapplingHookEntity> {
    private static final Vec3 HOOK_LEASH_OFFSET = new Vec3(0.0, 0.04, 0.0);

    public GrapplingHookRenderer(EntityRendererProvider.Context context) {
        super(context, 0.9F, false);
        this.shadowRadius = 0.08F;
    }

    @Override
    public void extractRenderState(GrapplingHookEntity hook, ThrownItemRenderState state, float partialTick) {
        super.extractRenderState(hook, state, partialTick);
        Entity owner = hook.getOwner();
        if (owner == null) {
            // With no owner, no line is drawn.
            state.leashStates = null;
            return;
        }

        Vec3 hookPosition = hook.getPosition(partialTick);
        Vec3 leashStart = hookPosition.add(HOOK_LEASH_OFFSET);
        Vec3 leashEnd = getRodTipPosition(owner, partialTick);
        state.leashStates = SpidermanLeashRenderUtil.buildSegmentedLeash(hook.level(), hookPosition, leashStart, leashEnd);
    }

    @Override
    protected boolean affectedByCulling(GrapplingHookEntity hook) {
        // The hook is never culled, so the line stays drawn while the hook itself is off screen.
        return false;
    }

    private Vec3 getRodTipPosition(Entity owner, float partialTick) {
        if (owner instanceof Player player) {
            float attackAnim = player.getAttackAnim(partialTick);
            // sin(sqrt(a)·π) is 0 at the start and end of a swing and peaks at 1 when attackAnim
            // is 0.25, since sqrt(0.25)·π = π/2.
            float swing = Mth.sin(Mth.sqrt(attackAnim) * (float) Math.PI);
            return this.getPlayerRodTipPosition(player, swing, partialTick);
        }

        return owner.getRopeHoldPosition(partialTick);
    }

    private Vec3 getPlayerRodTipPosition(Player player, float swing, float partialTick) {
        int armSide = getHoldingArm(player) == HumanoidArm.RIGHT ? 1 : -1;
        if (this.entityRenderDispatcher.options.getCameraType().isFirstPerson() && player == Minecraft.getInstance().player) {
            float fov = this.entityRenderDispatcher.options.fov().get();
            // The near-plane point is scaled by 960/fov; at fov 70 that is about 13.7.
            double fovScale = 960.0 / fov;
            Vec3 rodTipOffset = this.entityRenderDispatcher.camera.getNearPlane(fov)
                    .getPointOnPlane(armSide * 0.525F, -0.1F)
                    .scale(fovScale)
                    .yRot(swing * 0.5F)
                    .xRot(-swing * 0.7F);

            return player.getEyePosition(partialTick).add(rodTipOffset);
        }

        // In third person the side offset of 0.35 and forward offset of 0.8, both scaled by player
        // size, are rotated by the body yaw in radians. The tip sits 0.45 × scale below the eyes,
        // plus 0.1875 lower when crouching.
        float bodyRot = Mth.lerp(partialTick, player.yBodyRotO, player.yBodyRot) * Mth.DEG_TO_RAD;
        double sin = Mth.sin(bodyRot);
        double cos = Mth.cos(bodyRot);
        double sideOffset = armSide * 0.35 * player.getScale();
        double forwardOffset = 0.8 * player.getScale();
        double crouchOffset = player.isCrouching() ? -0.1875 : 0.0;

        return player.getEyePosition(partialTick).add(
                -cos * sideOffset - sin * forwardOffset,
                crouchOffset - 0.45 * player.getScale(),
                -sin * sideOffset + cos * forwardOffset
        );
    }

    private static HumanoidArm getHoldingArm(Player player) {
        // If the rod is in the main hand, the main arm holds it; otherwise the rod is taken to be
        // in the off hand, on the opposite arm.
        if (player.getMainHandItem().is(SpidermanItems.GRAPPLING_ROD)) {
            return player.getMainArm();
        }

        return player.getMainArm().getOpposite();
    }
}
