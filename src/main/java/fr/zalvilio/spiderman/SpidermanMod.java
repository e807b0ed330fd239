/*
 * Common mod entry point. On initialization it registers entity types, blocks, block entity types,
 * items and loot tables, sets up the grapple and pulley head controllers, and logs one line. It
 * also offers a helper that builds identifiers in the mod's namespace.
 */
package fr.zalvilio.spiderman;

import fr.zalvilio.spiderman.grapple.GrappleController;
import fr.zalvilio.spiderman.pulley.PulleyHeadController;
import fr.zalvilio.spiderman.registry.SpidermanBlockEntityTypes;
import fr.zalvilio.spiderman.registry.SpidermanBlocks;
import fr.zalvilio.spiderman.registry.SpidermanEntityTypes;
import fr.zalvilio.spiderman.registry.SpidermanItems;
import fr.zalvilio.spiderman.registry.SpidermanLootTables;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpidermanMod implements ModInitializer {
    public static final String MOD_ID = "spiderman";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        SpidermanEntityTypes.register();
        SpidermanBlocks.register();
        SpidermanBlockEntityTypes.register();
        SpidermanItems.register();
        SpidermanLootTables.register();
        GrappleController.register();
        PulleyHeadController.register();
        LOGGER.info("Spiderman charge: le grappin est pret.");
    }

    /**
     * Builds an identifier in the "spiderman" namespace. For example, id("grappling_rod/cast")
     * gives spiderman:grappling_rod/cast, the id the client uses for the rod's model property.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
