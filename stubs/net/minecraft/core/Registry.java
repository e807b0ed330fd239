// Stand-in for Minecraft's Registry: ids mapped to values, filled by Registry.register.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> extends Iterable<T> {
    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((MappedRegistry<V>) registry).register(key, value);
        return value;
    }

    ResourceKey<? extends Registry<T>> key();

    T getValue(Identifier id);

    default T getValue(ResourceKey<T> key) {
        return this.getValue(key.identifier());
    }

    Identifier getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    boolean containsKey(Identifier id);
}
