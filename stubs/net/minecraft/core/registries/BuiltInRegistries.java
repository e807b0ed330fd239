// Stand-in for Minecraft's BuiltInRegistries: the registries that mods register into.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Unknown ids give null here, while the game's block, item and entity registries give defaults.
 */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new MappedRegistry<>();
    public static final Registry<Item> ITEM = new MappedRegistry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>();
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new MappedRegistry<>();
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new MappedRegistry<>();

    private BuiltInRegistries() {
    }
}
