// Stand-in for Minecraft's LootPool: when its conditions pass, rolls its entries a number of times.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public record LootPool(NumberProvider rolls, List<LootItem> entries, List<LootItemCondition> conditions) {
    public static Builder lootPool() {
        return new Builder();
    }

    public void addRandomItems(List<ItemStack> output, RandomSource random) {
        for (LootItemCondition condition : this.conditions) {
            if (!condition.test(random)) {
                return;
            }
        }
        int rolls = this.rolls.getInt(random);
        for (int i = 0; i < rolls && !this.entries.isEmpty(); i++) {
            // Entries are picked uniformly here and rolls get no luck bonus, unlike Minecraft,
            // which weights entries and adds bonus rolls from luck.
            output.add(this.entries.get(random.nextInt(this.entries.size())).createItemStack());
        }
    }

    public static final class Builder {
        private NumberProvider rolls = ConstantValue.exactly(1.0F);
        private final List<LootItem> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder add(LootItem.Builder entry) {
            this.entries.add(entry.build());
            return this;
        }

        public Builder when(LootItemCondition.Builder condition) {
            this.conditions.add(condition.build());
            return this;
        }

        public LootPool build() {
            return new LootPool(this.rolls, List.copyOf(this.entries), List.copyOf(this.conditions));
        }
    }
}
