// Stand-in for Minecraft's ItemStack: an item, a count and damage.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private int damage;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() {
        return this.item;
    }

    public boolean is(Item item) {
        return !this.isEmpty() && this.item == item;
    }

    public boolean isEmpty() {
        return this.item == null || this.count <= 0;
    }

    public int getCount() {
        return this.count;
    }

    public void shrink(int amount) {
        this.count -= amount;
    }

    public int getDamageValue() {
        return this.damage;
    }

    public int getMaxDamage() {
        return this.item == null ? 0 : this.item.getMaxDamage();
    }

    /** Damages a damageable stack (not for creative players); it breaks, one item used up, at its durability. */
    public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
        // Unlike the game, which damages only on the server and lets Unbreaking cancel points,
        // this stub adds every point on either side; reaching the maximum uses up one item and
        // sets damage back to 0.
        if (this.getMaxDamage() <= 0 || entity instanceof Player player && player.getAbilities().instabuild) {
            return;
        }
        this.damage += amount;
        if (this.damage >= this.getMaxDamage()) {
            this.shrink(1);
            this.damage = 0;
        }
    }

    /** Would wake sculk sensors; the stand-in has none. */
    public void causeUseVibration(Entity entity, GameEvent event) {
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return this.item.use(level, player, hand);
    }

    public InteractionResult useOn(UseOnContext context) {
        return this.item.useOn(context);
    }

    public int getUseDuration(LivingEntity entity) {
        return this.item.getUseDuration(this, entity);
    }

    public boolean releaseUsing(Level level, LivingEntity entity, int timeLeft) {
        return this.item.releaseUsing(this, level, entity, timeLeft);
    }
}
