/*
 * Adds one extra loot pool to two chest tables in the "portals" namespace, giving each a chance to
 * hold a grappling hand. register() hooks the loot table modify event, and the callback filters by
 * key and source so that every other table stays unchanged.
 */
package fr.zalvilio.spiderman.registry;

import java.util.Set;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public final class SpidermanLootTables {
    /**
     * At a 0.12 chance, the pool's single roll is kept about once in every eight or nine chests.
     */
    private static final float LOST_CITY_HOOK_CHANCE = 0.12F;
    private static final Set<ResourceKey<LootTable>> LOST_CITY_CHESTS = Set.of(
        portalsLootTable("chests/lost_city_building"),
        portalsLootTable("chests/lost_city_challenge_tower")
    );

    private SpidermanLootTables() {
    }

    public static void register() {
        LootTableEvents.MODIFY.register((key, tableBuilder, source, registries) -> {
            // Returns early for tables that are not builtin, such as one a data pack has replaced,
            // and for any key other than the two lost city chests.
            if (!source.isBuiltin() || !LOST_CITY_CHESTS.contains(key)) {
                return;
            }

            // Adds a separate pool with exactly one roll, so the chest's own pools roll as before
            // and this pool adds at most one hand.
            tableBuilder.withPool(
                LootPool.lootPool()
                    .setRolls(ConstantValue.exactly(1.0F))
                    .add(LootItem.lootTableItem(SpidermanItems.GRAPPLING_HAND))
                    .when(LootItemRandomChanceCondition.randomChance(LOST_CITY_HOOK_CHANCE))
            );
        });
    }

    private static ResourceKey<LootTable> portalsLootTable(String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath("portals", path));
    }
}
