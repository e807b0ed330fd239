/*
 * Registers the pulley head block and its block item under the mod namespace, then lists that item
 * in three vanilla creative tabs. Both registrations run in static field initializers in
 * declaration order, so the block exists before the item wraps it. register() only attaches the
 * tab listeners and logs, but calling it is also what loads the class.
 */
package fr.zalvilio.spiderman.registry;

import fr.zalvilio.spiderman.SpidermanMod;
import fr.zalvilio.spiderman.block.PulleyHeadBlock;

import java.util.function.Function;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class SpidermanBlocks {
    private static final ResourceKey<CreativeModeTab> FUNCTIONAL_TAB = vanillaTab("functional_blocks");
    private static final ResourceKey<CreativeModeTab> REDSTONE_TAB = vanillaTab("redstone_blocks");
    private static final ResourceKey<CreativeModeTab> TOOLS_TAB = vanillaTab("tools_and_utilities");

    /**
     * Hardness 3 and blast resistance 6 with metal sound and map colour; noOcclusion stops the
     * block from hiding the faces of its neighbours.
     */
    public static final PulleyHeadBlock PULLEY_HEAD = registerBlock(
        "pulley_head",
        PulleyHeadBlock::new,
        BlockBehaviour.Properties.of()
            .mapColor(MapColor.METAL)
            .strength(3.0F, 6.0F)
            .sound(SoundType.METAL)
            .noOcclusion()
    );

    /**
     * Reuses the block's path, so the block and the item both carry the id pulley_head in their
     * separate registries.
     */
    public static final Item PULLEY_HEAD_ITEM = registerBlockItem(
        "pulley_head",
        PULLEY_HEAD,
        new Item.Properties()
    );

    private SpidermanBlocks() {
    }

    public static void register() {
        // Appends the item at the end of the functional blocks tab and makes it visible both there
        // and in the search tab.
        CreativeModeTabEvents.modifyOutputEvent(FUNCTIONAL_TAB).register(entries ->
            entries.accept(new ItemStack(PULLEY_HEAD_ITEM), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS)
        );
        // Positions the item directly after the vanilla lead here, and directly after the lever in
        // the redstone tab below.
        CreativeModeTabEvents.modifyOutputEvent(TOOLS_TAB).register(entries ->
            entries.insertAfter(Items.LEAD, PULLEY_HEAD_ITEM)
        );
        CreativeModeTabEvents.modifyOutputEvent(REDSTONE_TAB).register(entries ->
            entries.insertAfter(Items.LEVER, PULLEY_HEAD_ITEM)
        );
        SpidermanMod.LOGGER.debug("Blocs Spiderman enregistres.");
    }

    /**
     * Builds the block key and stamps it onto the properties with setId before the factory runs,
     * so the block is constructed already knowing its id. The same instance is then registered and
     * returned with its concrete type T.
     */
    private static <T extends Block> T registerBlock(
        String path,
        Function<BlockBehaviour.Properties, T> factory,
        BlockBehaviour.Properties properties
    ) {
        ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, SpidermanMod.id(path));
        return Registry.register(
            BuiltInRegistries.BLOCK,
            blockKey,
            factory.apply(properties.setId(blockKey))
        );
    }

    /**
     * Follows the same order for items: the key goes onto the properties first, then the BlockItem
     * is built from them and registered.
     */
    private static Item registerBlockItem(
        String path,
        Block block,
        Item.Properties properties
    ) {
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, SpidermanMod.id(path));
        return Registry.register(
            BuiltInRegistries.ITEM,
            itemKey,
            new BlockItem(block, properties.setId(itemKey))
        );
    }

    /**
     * Targets an existing tab in the minecraft namespace; for example, "functional_blocks" yields
     * minecraft:functional_blocks.
     */
    private static ResourceKey<CreativeModeTab> vanillaTab(String path) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(path));
    }
}
