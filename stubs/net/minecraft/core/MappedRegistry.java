// Stand-in for Minecraft's MappedRegistry: keeps registered values in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> implements Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceKey<T>> keys = new LinkedHashMap<>();

    public void register(ResourceKey<T> key, T value) {
        // A value registered under a second id is accepted here, while the game throws on
        // duplicate values.
        if (this.byId.putIfAbsent(key.identifier(), value) != null) {
            throw new IllegalStateException("Duplicate registration of " + key);
        }
        this.keys.put(value, key);
    }

    @Override
    public T getValue(Identifier id) {
        return this.byId.get(id);
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(this.keys.get(value));
    }
}
