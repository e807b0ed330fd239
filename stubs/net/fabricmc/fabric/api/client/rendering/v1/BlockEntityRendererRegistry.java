// Stand-in for Fabric API's BlockEntityRendererRegistry: keeps each block entity type's renderer provider.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockEntityRendererRegistry {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> PROVIDERS = new HashMap<>();

    private BlockEntityRendererRegistry() {
    }

    public static <E extends BlockEntity, S extends BlockEntityRenderState> void register(BlockEntityType<? extends E> blockEntityType,
            BlockEntityRendererProvider<E, S> blockEntityRendererFactory) {
        PROVIDERS.put(blockEntityType, blockEntityRendererFactory);
    }

    /** Not in Fabric API: the host's look-up, as the game builds its renderers from these. */
    @SuppressWarnings("unchecked")
    public static <E extends BlockEntity> BlockEntityRendererProvider<E, ?> get(BlockEntityType<E> blockEntityType) {
        return (BlockEntityRendererProvider<E, ?>) PROVIDERS.get(blockEntityType);
    }
}
