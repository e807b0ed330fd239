// Stand-in for Minecraft's LootItemCondition: a test that a loot pool or entry must pass.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.util.RandomSource;

@FunctionalInterface
public interface LootItemCondition {
    boolean test(RandomSource random);

    @FunctionalInterface
    interface Builder {
        LootItemCondition build();
    }
}
