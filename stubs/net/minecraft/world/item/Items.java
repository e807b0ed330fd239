// Stand-in for Minecraft's Items: the vanilla items the mod names, and a few neighbours in their creative tabs.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    public static final Item STICK = register("stick");
    public static final Item TRIPWIRE_HOOK = register("tripwire_hook");
    public static final Item LEVER = register("lever");
    public static final Item CHEST = register("chest");
    public static final Item FISHING_ROD = register("fishing_rod");
    public static final Item LEAD = register("lead");
    public static final Item SHEARS = register("shears");

    private Items() {
    }

    private static Item register(String path) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path));
        // Each is a plain Item; in the game, chest and lever are block items that place their
        // block.
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key)));
    }
}
