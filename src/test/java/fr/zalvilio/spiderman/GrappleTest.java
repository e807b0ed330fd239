/*
 * Server-side grapple behaviour in a TestWorld under a 7 by 7 stone ceiling whose underside is at
 * y 20. The player stands at (0.5, 0, 0.5) looking straight up with the rod in the main hand.
 * Every cast goes through the server game mode: start using, tick while held, release, then find
 * the hook entity. Held inputs set with setLastClientInput steer reeling, letting out and release
 * boosts. GrappleController.hasActive tells whether a session still exists after each scenario.
 */
package fr.zalvilio.spiderman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.zalvilio.spiderman.entity.GrapplingHookEntity;
import fr.zalvilio.spiderman.grapple.GrappleController;
import fr.zalvilio.spiderman.registry.SpidermanItems;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/** A player under a stone ceiling at y 20 casts up, swings, reels, hits a wall and retrieves. */
class GrappleTest {
    /**
     * The seven Input flags are forward, backward, left, right, jump, shift and sprint; each
     * constant sets exactly one of them.
     */
    private static final Input JUMP = new Input(false, false, false, false, true, false, false);
    private static final Input SNEAK = new Input(false, false, false, false, false, true, false);
    private static final Input SPRINT = new Input(false, false, false, false, false, false, true);
    private final TestWorld world = new TestWorld();
    private final ItemStack rod = new ItemStack(SpidermanItems.GRAPPLING_ROD);

    GrappleTest() {
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                this.world.stone(x, 20, z);
            }
        }
        this.world.player.snapTo(0.5, 0.0, 0.5);
        // An X rotation of -90 aims straight up, so casts head for the ceiling directly overhead.
        this.world.player.setXRot(-90.0F);
        this.world.player.setItemInHand(InteractionHand.MAIN_HAND, this.rod);
    }

    private void use() {
        this.world.player.gameMode.useItem(this.world.player, this.world.level, this.rod, InteractionHand.MAIN_HAND);
    }

    private GrapplingHookEntity cast(int heldTicks) {
        this.use();
        this.world.tick(heldTicks);
        // Releasing ends the charge and throws the hook; the first hook found in the level is the
        // one cast.
        this.world.player.releaseUsingItem();
        for (Entity entity : this.world.level.getAllEntities()) {
            if (entity instanceof GrapplingHookEntity hook) {
                return hook;
            }
        }
        throw new AssertionError("no hook");
    }

    private GrapplingHookEntity anchor() {
        // A 24-tick hold is a full charge, and five ticks of flight reach the ceiling.
        GrapplingHookEntity hook = this.cast(24);
        this.world.tick(5);
        assertTrue(hook.isAnchored());
        return hook;
    }

    private double ropeDistance() {
        // Measured from 0.9 above the feet to the anchor point under the ceiling above the start
        // column, this distance stands for the rope length.
        return this.world.player.position().add(0.0, 0.9, 0.0).distanceTo(new Vec3(0.5, 20.0, 0.5));
    }

    @Test
    void castPowerComesFromHeldTicks() {
        GrapplingHookEntity hook = this.cast(24);
        // Launch speed works out as 1.55 + 2.9 × charge. A full 24-tick hold gives 4.45; a
        // one-tick hold counts as 0.18 charge, giving 1.55 + 0.522 = 2.072.
        assertEquals(4.45, hook.getDeltaMovement().length(), 1.0E-6);
        // The hook spawns at eye height 1.62, plus 0.65, minus 0.18.
        assertEquals(1.62 + 0.65 - 0.18, hook.getY(), 1.0E-6);
        assertEquals(1, this.rod.getDamageValue());
        assertEquals(0.8F, this.world.lastSound(SoundEvents.FISHING_BOBBER_THROW).volume());
        assertEquals(1.15F, this.world.lastSound(SoundEvents.FISHING_BOBBER_THROW).pitch());
        assertEquals(1, this.world.player.awardedStats.get(Stats.ITEM_USED.get(SpidermanItems.GRAPPLING_ROD)));

        this.world.player.setLastClientInput(SPRINT);
        // Using the rod while the hook is still flying pulls it back, and sprinting adds no boost
        // in that case.
        this.use();
        assertTrue(hook.isRemoved());
        assertEquals(Vec3.ZERO, this.world.player.getDeltaMovement(), "no release boost while the hook flies");
        assertEquals(1.55 + 2.9 * 0.18, this.cast(1).getDeltaMovement().length(), 1.0E-6);
        assertEquals(2, this.rod.getDamageValue());
    }

    @Test
    void hookFliesWithDragAndGravityThenAnchors() {
        GrapplingHookEntity hook = this.cast(24);
        double startY = hook.getY();
        this.world.tick(1);
        assertEquals(startY + 4.45, hook.getY(), 1.0E-6);
        // One tick of flight keeps 0.985 of the velocity and then subtracts 0.035 of gravity: 4.45
        // × 0.985 − 0.035 = 4.34825.
        assertEquals(4.45 * 0.985 - 0.035, hook.getDeltaMovement().y, 1.0E-6);
        assertFalse(hook.isAnchored());

        this.world.tick(4);
        assertTrue(hook.isAnchored());
        // Anchoring snaps the hook to the ceiling's underside and stops it.
        assertEquals(20.0, hook.getY(), 1.0E-9);
        assertEquals(0.0, hook.getDeltaMovement().length());
        assertTrue(GrappleController.hasActive(this.world.player));
        assertEquals(1.1F, this.world.lastSound(SoundEvents.LEAD_TIED).pitch());
    }

    @Test
    void hookExpiresPastItsFlightLimits() {
        this.world.player.setXRot(0.0F);
        // A level cast with a one-tick hold never hits anything; within 46 ticks the hook is
        // removed and the session ends.
        GrapplingHookEntity hook = this.cast(1);
        this.world.tick(46);
        assertTrue(hook.isRemoved());
        assertFalse(GrappleController.hasActive(this.world.player));
        assertEquals(0.35F, this.world.lastSound(SoundEvents.LEAD_UNTIED).volume());
    }

    @Test
    void leavingTheServerDropsTheSessionAndItsHook() {
        GrapplingHookEntity hook = this.cast(24);
        // Dropping the player from the player list is enough for the next tick to clear the
        // session and remove the hook.
        this.world.server.getPlayerList().remove(this.world.player);
        this.world.tick(1);
        assertTrue(hook.isRemoved());
        assertFalse(GrappleController.hasActive(this.world.player));
    }

    @Test
    void swingOnTautRopeThenReelInLetOutAndHold() {
        this.anchor();
        this.world.player.teleportTo(4.5, 0.0, 0.5);
        // The first tick fixes the rope length; over the next five, the length holds within 1e-6
        // while the player swings back toward -X.
        this.world.tick(1);
        double rope = this.ropeDistance();
        this.world.tick(5);
        assertEquals(rope, this.ropeDistance(), 1.0E-6);
        assertTrue(this.world.player.getX() < 4.5);
        assertTrue(this.world.player.getDeltaMovement().x < 0.0);

        this.world.player.setLastClientInput(JUMP);
        this.world.tick(5);
        double reeled = rope - this.ropeDistance();
        // Jump shortens the rope by between 0.18 and 0.46 a tick, so five ticks remove 0.9 to 2.3
        // blocks.
        assertTrue(reeled >= 5 * 0.18 && reeled <= 5 * 0.46, "reeled " + reeled);

        rope = this.ropeDistance();
        this.world.player.setLastClientInput(SNEAK);
        this.world.tick(5);
        // Sneak alone lets out exactly 0.22 a tick.
        assertEquals(rope + 5 * 0.22, this.ropeDistance(), 1.0E-6);

        rope = this.ropeDistance();
        // Jump and sneak together cancel out, leaving the length unchanged.
        this.world.player.setLastClientInput(new Input(false, false, false, false, true, true, false));
        this.world.tick(3);
        assertEquals(rope, this.ropeDistance(), 1.0E-6);
    }

    @Test
    void reelingIsFasterAfterHangingStill() {
        this.anchor();
        this.world.player.setLastClientInput(JUMP);
        double rope = this.ropeDistance();
        this.world.tick(1);
        assertEquals(0.18, rope - this.ropeDistance(), 0.005);
        this.world.tick(8);
        rope = this.ropeDistance();
        this.world.tick(1);
        // After nine ticks of reeling, a tick removes 0.24 instead of the first tick's 0.18.
        assertEquals(0.24, rope - this.ropeDistance(), 0.005);
    }

    @Test
    void wallOnThePathReleasesThePlayer() {
        this.anchor();
        // A three-block stone column at x 3 blocks the swing back toward the anchor.
        for (int y = 0; y <= 2; y++) {
            this.world.stone(3, y, 0);
        }
        this.world.player.teleportTo(4.5, 0.0, 0.5);
        for (int i = 0; i < 40 && GrappleController.hasActive(this.world.player); i++) {
            this.world.tick(1);
        }
        assertFalse(GrappleController.hasActive(this.world.player));
        // The player's box stops at the column's east face, x 4, and falls at 0.18 or faster once
        // released.
        assertTrue(this.world.player.getBoundingBox().minX() >= 4.0 - 1.0E-6);
        assertTrue(this.world.player.getDeltaMovement().y <= -0.18);
        assertEquals(0.75F, this.world.lastSound(SoundEvents.LEAD_UNTIED).pitch());
    }

    @ParameterizedTest
    @ValueSource(strings = {"far", "dead", "nether"})
    void sessionEndsTooFarDeadOrInAnotherDimension(String ending) {
        GrapplingHookEntity hook = this.anchor();
        switch (ending) {
            case "far" -> this.world.player.teleportTo(200.5, 0.0, 0.5);
            case "dead" -> this.world.player.setHealth(0.0F);
            // Any value other than far or dead moves the player to the Nether.
            default -> this.world.player.setServerLevel(this.world.server.getLevel(Level.NETHER));
        }
        this.world.tick(1);
        assertFalse(GrappleController.hasActive(this.world.player));
        assertTrue(hook.isRemoved());
    }

    /** Falling straight down under the anchor leaves no motion to swing with: input, then look, then +X lead. */
    @ParameterizedTest
    @CsvSource({"-90, 0, 0, 1, 0", "-90, 0, 1, 0, 1", "0, 90, 0, -1, 0"})
    void catchSwingDirectionFallsBack(float xRot, float yRot, double intentZ, double expectedX, double expectedZ) {
        // The hook anchors within the five ticks below. The downward velocity of 1 is then turned
        // into a swing of about 1.22, aimed by the fallback order.
        this.cast(24);
        this.world.player.setXRot(xRot);
        this.world.player.setYRot(yRot);
        this.world.player.setLastClientMoveIntent(new Vec3(0.0, 0.0, intentZ));
        this.world.player.setDeltaMovement(new Vec3(0.0, -1.0, 0.0));
        this.world.tick(5);
        Vec3 swing = this.world.player.getDeltaMovement();
        assertEquals(1.22, swing.length(), 0.1);
        assertEquals(expectedX, swing.normalize().x, 0.1);
        assertEquals(expectedZ, swing.normalize().z, 0.1);
    }

    @Test
    void retrieveEndsTheSessionAndSprintBoostsAlongTheLook() {
        GrapplingHookEntity hook = this.anchor();
        this.world.player.teleportTo(4.5, 0.0, 0.5);
        this.world.tick(3);
        this.world.player.setXRot(0.0F);
        this.world.player.setYRot(-90.0F);
        this.world.player.setLastClientInput(SPRINT);
        Vec3 swing = this.world.player.getDeltaMovement();
        this.use();
        assertFalse(GrappleController.hasActive(this.world.player));
        assertTrue(hook.isRemoved());
        assertEquals(0.9F, this.world.lastSound(SoundEvents.LEAD_UNTIED).volume());
        // The sprint release adds 0.85 + min(0.65, 0.12 × swing speed) along the look, and yaw -90
        // looks along +X. A speed of 2 adds 1.09; from about 5.42 upward the extra part is capped,
        // for 1.5 in total.
        double boost = 0.85 + Math.min(0.65, swing.length() * 0.12);
        assertEquals(swing.x + boost, this.world.player.getDeltaMovement().x, 1.0E-4);
    }
}
