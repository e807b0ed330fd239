// Stand-in for Minecraft's CompoundTag: named values, read back as Optionals like the game's getters.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putLong(String key, long value) {
        this.values.put(key, value);
    }

    public Optional<Long> getLong(String key) {
        return this.values.get(key) instanceof Long value ? Optional.of(value) : Optional.empty();
    }

    public boolean contains(String key) {
        return this.values.containsKey(key);
    }

    public boolean isEmpty() {
        return this.values.isEmpty();
    }

    public Set<String> keySet() {
        return this.values.keySet();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tag.values.equals(this.values);
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        return this.values.toString();
    }
}
