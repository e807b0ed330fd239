/*
 * Registration checks run after the mod is loaded once for the whole class. They look up the
 * block, item, entity and block-entity entries by id, the rod's cast condition in the item-model
 * id mapper, and both renderers. Creative tabs are built and compared as whole lists, which pins
 * where each mod item sits. Loot checks build a one-stick chest table under a given path and
 * source, run it through the game's loading step, and count grappling hands over 1000 seeded
 * rolls.
 */
package fr.zalvilio.spiderman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.zalvilio.spiderman.client.item.GrapplingRodCastProperty;
import fr.zalvilio.spiderman.mixin.client.ConditionalItemModelPropertiesAccessor;
import fr.zalvilio.spiderman.registry.SpidermanBlockEntityTypes;
import fr.zalvilio.spiderman.registry.SpidermanBlocks;
import fr.zalvilio.spiderman.registry.SpidermanEntityTypes;
import fr.zalvilio.spiderman.registry.SpidermanItems;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.fabricmc.loader.standin.StandInLauncher;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.ReloadableServerRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What loading the mod registers: content, client parts, creative tab entries and lost city chest loot. */
class ContentTest {
    @BeforeAll
    static void load() {
        // Loading once before all tests fills the registries and client registries that every test
        // reads.
        StandInLauncher.load();
    }

    @Test
    void loadingRegistersTheContentAndTheClientParts() {
        assertSame(SpidermanEntityTypes.GRAPPLING_HOOK, BuiltInRegistries.ENTITY_TYPE.getValue(SpidermanMod.id("grappling_hook")));
        assertSame(SpidermanBlocks.PULLEY_HEAD, BuiltInRegistries.BLOCK.getValue(SpidermanMod.id("pulley_head")));
        assertSame(SpidermanBlocks.PULLEY_HEAD_ITEM, BuiltInRegistries.ITEM.getValue(SpidermanMod.id("pulley_head")));
        assertSame(SpidermanBlockEntityTypes.PULLEY_HEAD, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(SpidermanMod.id("pulley_head")));
        assertSame(SpidermanItems.GRAPPLING_HAND, BuiltInRegistries.ITEM.getValue(SpidermanMod.id("grappling_hand")));
        // The rod has no field of its own to compare against, so its durability of 64 identifies
        // it.
        assertEquals(64, BuiltInRegistries.ITEM.getValue(SpidermanMod.id("grappling_rod")).getMaxDamage());

        assertSame(GrapplingRodCastProperty.MAP_CODEC,
            ConditionalItemModelPropertiesAccessor.spiderman$getIdMapper().get(SpidermanMod.id("grappling_rod/cast")));
        assertNotNull(EntityRendererRegistry.get(SpidermanEntityTypes.GRAPPLING_HOOK));
        assertNotNull(BlockEntityRendererRegistry.get(SpidermanBlockEntityTypes.PULLEY_HEAD));
    }

    private static List<Item> tab(ResourceKey<CreativeModeTab> key) {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(key);
        // A tab's display list is empty until built, so each call builds it before reading it.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        return tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
    }

    @Test
    void creativeTabsListTheItemsInTheirPlaces() {
        Item pulleyHead = SpidermanBlocks.PULLEY_HEAD_ITEM;
        // Each expected list places a mod item directly after a chosen vanilla item. The pulley
        // head appears in three tabs.
        assertEquals(List.of(Items.CHEST, pulleyHead), tab(CreativeModeTabs.FUNCTIONAL_BLOCKS));
        assertEquals(List.of(Items.FISHING_ROD, SpidermanItems.GRAPPLING_ROD, Items.LEAD, pulleyHead, Items.SHEARS),
            tab(CreativeModeTabs.TOOLS_AND_UTILITIES));
        assertEquals(List.of(Items.LEVER, pulleyHead, Items.TRIPWIRE_HOOK), tab(CreativeModeTabs.REDSTONE_BLOCKS));
        assertEquals(List.of(Items.TRIPWIRE_HOOK, SpidermanItems.GRAPPLING_HAND, Items.STICK), tab(CreativeModeTabs.INGREDIENTS));
    }

    /** Loads a chest table of one stick pool, as the game loads it from the given source. */
    private static LootTable chest(String path, LootTableSource source) {
        ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath("portals", path));
        // The stick pool is the table's own content; any hand comes from what the load step adds
        // for the given path and source.
        LootTable.Builder builder = LootTable.lootTable().withPool(LootPool.lootPool().add(LootItem.lootTableItem(Items.STICK)));
        // Loading through the game's step, with an explicit source, is what lets the mod's loot
        // change see the table and decide by its source.
        return ReloadableServerRegistries.loadLootTable(key, builder, source);
    }

    /** Grappling hands in 1000 seeded rolls, never more than one a roll. */
    private static int hands(LootTable table) {
        // A fixed seed makes the 1000 rolls repeat exactly on every run.
        RandomSource random = RandomSource.create(7L);
        int hands = 0;
        for (int roll = 0; roll < 1000; roll++) {
            List<ItemStack> items = table.getRandomItems(random);
            long count = items.stream().filter(stack -> stack.is(SpidermanItems.GRAPPLING_HAND)).count();
            // Adding the hand must never replace the stick or add two hands to one roll.
            assertTrue(count <= 1 && items.stream().anyMatch(stack -> stack.is(Items.STICK)));
            hands += (int) count;
        }
        return hands;
    }

    @Test
    void builtInLostCityChestsGetAGrapplingHandAtTwelvePercent() {
        // Twelve percent of 1000 rolls is 120; the allowed spread of 30 covers random variation.
        // Built-in tables loaded from the mod or vanilla source both qualify.
        assertEquals(120, hands(chest("chests/lost_city_building", LootTableSource.MOD)), 30);
        assertEquals(120, hands(chest("chests/lost_city_challenge_tower", LootTableSource.VANILLA)), 30);
        // The same path from a data pack, or a lost city path not targeted, gains no hands.
        assertEquals(0, hands(chest("chests/lost_city_building", LootTableSource.DATA_PACK)));
        assertEquals(0, hands(chest("chests/lost_city_house", LootTableSource.MOD)));
    }
}
