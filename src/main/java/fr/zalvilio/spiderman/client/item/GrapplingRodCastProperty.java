/*
 * Item model condition that is true only when the stack is the one in the player's main or off
 * hand and a grappling hook owned by that player is among the level's rendered entities. This lets
 * the rod show a cast model while its hook is out. The record has no fields, so a unit codec
 * wrapping a single instance serves as its type.
 */
package fr.zalvilio.spiderman.client.item;

import com.mojang.serialization.MapCodec;

import fr.zalvilio.spiderman.entity.GrapplingHookEntity;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public record GrapplingRodCastProperty() implements ConditionalItemModelProperty {
    public static final MapCodec<GrapplingRodCastProperty> MAP_CODEC = MapCodec.unit(new GrapplingRodCastProperty());

    @Override
    public boolean get(ItemStack stack, ClientLevel level, LivingEntity entity, int seed, ItemDisplayContext displayContext) {
        if (!(entity instanceof Player player) || !isHeldStack(player, stack)) {
            return false;
        }

        for (Entity renderedEntity : level.entitiesForRendering()) {
            if (renderedEntity instanceof GrapplingHookEntity hook && hook.getOwner() == player) {
                return true;
            }
        }

        return false;
    }

    @Override
    public MapCodec<GrapplingRodCastProperty> type() {
        return MAP_CODEC;
    }

    private static boolean isHeldStack(Player player, ItemStack stack) {
        // Reference comparison picks out the exact held stack, so an equal stack elsewhere, such
        // as in the inventory, reads false.
        return player.getMainHandItem() == stack || player.getOffhandItem() == stack;
    }
}
