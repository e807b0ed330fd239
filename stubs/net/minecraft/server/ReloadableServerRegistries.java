// Stand-in for Minecraft's ReloadableServerRegistries: loads loot tables, each passing Fabric API's MODIFY event
// before it is built, as the game's reload does with Fabric API installed.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public final class ReloadableServerRegistries {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };
    private static final Map<ResourceKey<LootTable>, LootTable> LOOT_TABLES = new HashMap<>();

    private ReloadableServerRegistries() {
    }

    public static LootTable loadLootTable(ResourceKey<LootTable> key, LootTable.Builder builder, LootTableSource source) {
        LootTableEvents.MODIFY.invoker().modifyLootTable(key, builder, source, REGISTRIES);
        LootTable table = builder.build();
        LOOT_TABLES.put(key, table);
        return table;
    }

    /** A loaded table; else the mod resource data/<namespace>/loot_table/<path>.json, loaded now; else an empty table. */
    public static LootTable getLootTable(ResourceKey<LootTable> key) {
        LootTable table = LOOT_TABLES.get(key);
        if (table != null) {
            return table;
        }
        Identifier id = key.identifier();
        String path = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
        try (InputStream stream = ClassLoader.getSystemResourceAsStream(path)) {
            if (stream == null) {
                return LootTable.EMPTY;
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            return loadLootTable(key, parse(json), LootTableSource.MOD);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** Reads constant rolls and item entries; a block table's survives_explosion always passes here. */
    private static LootTable.Builder parse(JsonObject json) {
        LootTable.Builder table = LootTable.lootTable();
        for (JsonElement poolElement : json.getAsJsonArray("pools")) {
            JsonObject poolJson = poolElement.getAsJsonObject();
            // Rolls must be a plain number and bonus_rolls is skipped, while the game also reads
            // number providers such as uniform ranges.
            LootPool.Builder pool = LootPool.lootPool().setRolls(ConstantValue.exactly(poolJson.get("rolls").getAsFloat()));
            for (JsonElement entry : poolJson.getAsJsonArray("entries")) {
                // Each entry becomes a plain item entry and its type, weight, conditions and
                // functions are ignored, unlike the game's loot codec.
                pool.add(LootItem.lootTableItem(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.getAsJsonObject().get("name").getAsString()))));
            }
            table.withPool(pool);
        }
        return table;
    }
}
