// Stand-in for Minecraft's EntityRenderer: render state extraction; culling and drawing are left out.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
    }

    protected boolean affectedByCulling(T entity) {
        return true;
    }

    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float partialTick) {
        // No stand-in entity is leashed to a holder, so the base gives no leash.
        state.leashStates = null;
    }
}
