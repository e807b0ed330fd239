// Stand-in for Minecraft's MappedRegistry: keeps registered values in registration order.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceKey<T>> keys = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public void register(ResourceKey<T> key, T value) {
        if (this.byId.putIfAbsent(key.identifier(), value) != null) {
            throw new IllegalStateException("Duplicate registration of " + key);
        }
        this.keys.put(value, key);
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return this.key;
    }

    @Override
    public T getValue(Identifier id) {
        return this.byId.get(id);
    }

    @Override
    public Identifier getKey(T value) {
        ResourceKey<T> resourceKey = this.keys.get(value);
        return resourceKey == null ? null : resourceKey.identifier();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(this.keys.get(value));
    }

    @Override
    public boolean containsKey(Identifier id) {
        return this.byId.containsKey(id);
    }

    @Override
    public Iterator<T> iterator() {
        return this.byId.values().iterator();
    }
}
