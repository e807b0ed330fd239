// Stand-in for Fabric API's EntityRendererRegistry: keeps each entity type's renderer provider.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRendererRegistry {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    private EntityRendererRegistry() {
    }

    public static <E extends Entity> void register(EntityType<? extends E> entityType, EntityRendererProvider<E> entityRendererFactory) {
        PROVIDERS.put(entityType, entityRendererFactory);
    }

    /** Not in Fabric API: the host's look-up, as the game builds its renderers from these. */
    @SuppressWarnings("unchecked")
    public static <E extends Entity> EntityRendererProvider<E> get(EntityType<E> entityType) {
        return (EntityRendererProvider<E>) PROVIDERS.get(entityType);
    }
}
