// Stand-in for Minecraft's Registry: ids mapped to values, filled by Registry.register.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> {
    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((MappedRegistry<V>) registry).register(key, value);
        return value;
    }

    T getValue(Identifier id);

    default T getValue(ResourceKey<T> key) {
        return this.getValue(key.identifier());
    }

    Optional<ResourceKey<T>> getResourceKey(T value);
}
