// Stand-in for Minecraft's ConditionalItemModelProperties: the id mapper of item model conditions (vanilla entries left out).
package net.minecraft.client.renderer.item.properties.conditional;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

public class ConditionalItemModelProperties {
    private static final ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends ConditionalItemModelProperty>> ID_MAPPER =
        new ExtraCodecs.LateBoundIdMapper<>();
}
