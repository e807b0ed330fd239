// Stand-in for Minecraft's CreativeModeTabs: the vanilla tabs the mod adds to, each with a short list of its items.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = register("functional_blocks", Items.CHEST);
    public static final ResourceKey<CreativeModeTab> REDSTONE_BLOCKS = register("redstone_blocks", Items.LEVER, Items.TRIPWIRE_HOOK);
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = register("tools_and_utilities", Items.FISHING_ROD, Items.LEAD, Items.SHEARS);
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = register("ingredients", Items.TRIPWIRE_HOOK, Items.STICK);

    private CreativeModeTabs() {
    }

    /**
     * Each tab holds only the items passed here, whereas the game's vanilla tabs list many more.
     */
    private static ResourceKey<CreativeModeTab> register(String path, Item... items) {
        ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(path));
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, key, new CreativeModeTab((parameters, output) -> {
            for (Item item : items) {
                output.accept(item);
            }
        }));
        return key;
    }
}
