// Stand-in for Minecraft's EntityRenderer: view checks and render state extraction; the drawing is left out.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    protected float shadowRadius;
    private final S reusedState;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
        this.reusedState = this.createRenderState();
    }

    /** Near enough, then either exempt from culling or with its box (grown by 0.5) in view. */
    public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        if (!entity.shouldRenderAtSqrDistance(entity.distanceToSqr(new Vec3(camX, camY, camZ)))) {
            return false;
        }
        return !this.affectedByCulling(entity) || frustum.isVisible(entity.getBoundingBox().inflate(0.5));
    }

    protected boolean affectedByCulling(T entity) {
        return true;
    }

    public abstract S createRenderState();

    /** As the game does, one state per renderer, filled anew for each entity drawn. */
    public final S createRenderState(T entity, float partialTick) {
        this.extractRenderState(entity, this.reusedState, partialTick);
        return this.reusedState;
    }

    public void extractRenderState(T entity, S state, float partialTick) {
        Vec3 position = entity.getPosition(partialTick);
        state.x = position.x();
        state.y = position.y();
        state.z = position.z();
        state.shadowRadius = this.shadowRadius;
        // No stand-in entity is leashed to a holder, so the base gives no leash.
        state.leashStates = null;
    }
}
