/*
 * Registers the block entity type that gives the pulley head block a PulleyHeadBlockEntity, under
 * the mod's "pulley_head" id. Registration runs in the static initializer when the class first
 * loads. register() only logs, so calling it is what forces that load.
 */
package fr.zalvilio.spiderman.registry;

import fr.zalvilio.spiderman.SpidermanMod;
import fr.zalvilio.spiderman.block.entity.PulleyHeadBlockEntity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class SpidermanBlockEntityTypes {
    private static final ResourceKey<BlockEntityType<?>> PULLEY_HEAD_KEY = ResourceKey.create(
        Registries.BLOCK_ENTITY_TYPE,
        SpidermanMod.id("pulley_head")
    );

    /**
     * Reading SpidermanBlocks.PULLEY_HEAD here initializes SpidermanBlocks first if it has not
     * loaded yet, so the block is already registered when this type is bound to it.
     */
    public static final BlockEntityType<PulleyHeadBlockEntity> PULLEY_HEAD = Registry.register(
        BuiltInRegistries.BLOCK_ENTITY_TYPE,
        PULLEY_HEAD_KEY,
        FabricBlockEntityTypeBuilder.create(PulleyHeadBlockEntity::new, SpidermanBlocks.PULLEY_HEAD).build()
    );

    private SpidermanBlockEntityTypes() {
    }

    public static void register() {
        SpidermanMod.LOGGER.debug("Block entities Spiderman enregistrees.");
    }
}
