/*
 * Registers the grappling hook entity type under the mod's "grappling_hook" id in the static
 * initializer. register() only logs, and calling it is what loads the class and runs that
 * registration.
 */
package fr.zalvilio.spiderman.registry;

import fr.zalvilio.spiderman.SpidermanMod;
import fr.zalvilio.spiderman.entity.GrapplingHookEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class SpidermanEntityTypes {
    private static final ResourceKey<EntityType<?>> GRAPPLING_HOOK_KEY = ResourceKey.create(
        Registries.ENTITY_TYPE,
        SpidermanMod.id("grappling_hook")
    );

    /**
     * Gives the hook a 0.25 by 0.25 hitbox in the MISC category and a client tracking range of
     * 256. It syncs every tick, and noSave keeps hooks from being written out with the world.
     */
    public static final EntityType<GrapplingHookEntity> GRAPPLING_HOOK = Registry.register(
        BuiltInRegistries.ENTITY_TYPE,
        GRAPPLING_HOOK_KEY,
        EntityType.Builder
            .<GrapplingHookEntity>of(GrapplingHookEntity::new, MobCategory.MISC)
            .sized(0.25F, 0.25F)
            .clientTrackingRange(256)
            .updateInterval(1)
            .noSave()
            .build(GRAPPLING_HOOK_KEY)
    );

    private SpidermanEntityTypes() {
    }

    public static void register() {
        SpidermanMod.LOGGER.debug("Entites Spiderman enregistrees.");
    }
}
