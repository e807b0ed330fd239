/*
 * Turns a held use into a charged grapple cast, or into a retrieve when the player already has a
 * grapple going. On the server, `use` first asks `GrappleController` whether this player has an
 * active grapple and, if so, calls `retrieve` instead of charging. Otherwise it starts the use
 * hold, unless a hook owned by the player is still found nearby. `releaseUsing` turns the ticks
 * held into a power from 0.18 to 1.0 and passes it to `GrappleController.launch` along with the
 * hand and stack.
 */
package fr.zalvilio.spiderman.item;

import fr.zalvilio.spiderman.entity.GrapplingHookEntity;
import fr.zalvilio.spiderman.grapple.GrappleController;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

public class GrapplingRodItem extends Item {

    /**
     * Ticks of holding needed for full power: at 24 ticks progress is 1.0 and the curve gives (1 +
     * 2) / 3 = 1.0.
     */
    private static final int MAX_CHARGE_TICKS = 24;
    private static final float MIN_CAST_POWER = 0.18F;

    public GrapplingRodItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Only the server takes this branch, so on the client a use with an active grapple falls
        // through to the hook check and the charge start.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer
                && GrappleController.hasActive(serverPlayer)) {
            if (GrappleController.retrieve(serverLevel, serverPlayer)) {
                player.awardStat(Stats.ITEM_USED.get(this));
                stack.causeUseVibration(player, GameEvent.ITEM_INTERACT_START);
                return InteractionResult.CONSUME;
            }
            return InteractionResult.FAIL;
        }

        // A hook owned by this player is still in flight: don't start charging another cast.
        if (hasVisibleHook(level, player)) {
            return InteractionResult.CONSUME;
        }

        player.startUsingItem(hand);
        stack.causeUseVibration(player, GameEvent.ITEM_INTERACT_START);
        return InteractionResult.CONSUME;
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) {
            return false;
        }

        // `getUseDuration` is 72000, so ticks held is 72000 minus `timeLeft`. For example, a
        // `timeLeft` of 71994 gives 6 ticks, progress 0.25 and power (0.0625 + 0.5) / 3 = 0.1875.
        int chargeTicks = this.getUseDuration(stack, entity) - timeLeft;
        float chargePower = getPowerForCharge(chargeTicks);
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            // Only a server release launches; on the client the stat is awarded and true is
            // returned without any launch call.
            if (!GrappleController.launch(serverLevel, serverPlayer, player.getUsedItemHand(), stack, chargePower)) {
                return false;
            }
        }

        player.awardStat(Stats.ITEM_USED.get(this));
        return true;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // A very long hold limit, so the use never ends by itself and charge is measured only on
        // release.
        return 72000;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.NONE;
    }

    // Bow-like charge curve, with a minimum cast power even for a quick tap.
    private static float getPowerForCharge(int chargeTicks) {
        float progress = (float) chargeTicks / MAX_CHARGE_TICKS;
        float curved = (progress * progress + progress * 2.0F) / 3.0F;
        // A 2-tick tap gives progress 0.083 and a curve of about 0.058, which is raised to 0.18.
        // Holds beyond 24 ticks push the curve above 1 and are clamped to 1.0.
        return Math.clamp(Math.max(MIN_CAST_POWER, curved), 0.0F, 1.0F);
    }

    /**
     * Looks for any `GrapplingHookEntity` owned by this player within 256 blocks of the player's
     * box, passing the player as the excluded entity.
     */
    private static boolean hasVisibleHook(Level level, Player player) {
        return !level.getEntities(
                player,
                player.getBoundingBox().inflate(256.0),
                entity -> entity instanceof GrapplingHookEntity hook && hook.getOwner() == player
        ).isEmpty();
    }
}
