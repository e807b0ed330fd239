/*
 * Client entry point. It registers the grappling rod's "cast" conditional model property through
 * an accessor into the property id mapper, so item models can refer to it by id. It then registers
 * the renderers for the grappling hook entity and the pulley head block entity.
 */
package fr.zalvilio.spiderman.client;

import fr.zalvilio.spiderman.SpidermanMod;
import fr.zalvilio.spiderman.client.item.GrapplingRodCastProperty;
import fr.zalvilio.spiderman.client.render.GrapplingHookRenderer;
import fr.zalvilio.spiderman.client.render.PulleyHeadRenderer;
import fr.zalvilio.spiderman.mixin.client.ConditionalItemModelPropertiesAccessor;
import fr.zalvilio.spiderman.registry.SpidermanBlockEntityTypes;
import fr.zalvilio.spiderman.registry.SpidermanEntityTypes;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public class SpidermanClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Item model files that use this condition must name this same id.
        ConditionalItemModelPropertiesAccessor.spiderman$getIdMapper().put(
                SpidermanMod.id("grappling_rod/cast"),
                GrapplingRodCastProperty.MAP_CODEC
        );
        EntityRendererRegistry.register(SpidermanEntityTypes.GRAPPLING_HOOK, GrapplingHookRenderer::new);
        BlockEntityRendererRegistry.register(SpidermanBlockEntityTypes.PULLEY_HEAD, PulleyHeadRenderer::new);
    }
}
