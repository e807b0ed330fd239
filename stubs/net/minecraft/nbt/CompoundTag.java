// Stand-in for Minecraft's CompoundTag: named values, read back as Optionals like the game's getters.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putLong(String key, long value) {
        this.values.put(key, value);
    }

    public Optional<Long> getLong(String key) {
        return this.values.get(key) instanceof Long value ? Optional.of(value) : Optional.empty();
    }

    public boolean isEmpty() {
        return this.values.isEmpty();
    }
}
