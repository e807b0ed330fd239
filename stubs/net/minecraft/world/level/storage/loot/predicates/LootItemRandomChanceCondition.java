// Stand-in for Minecraft's LootItemRandomChanceCondition: passes with a fixed probability.
package net.minecraft.world.level.storage.loot.predicates;

public final class LootItemRandomChanceCondition {
    private LootItemRandomChanceCondition() {
    }

    public static LootItemCondition.Builder randomChance(float probability) {
        return () -> random -> random.nextFloat() < probability;
    }
}
