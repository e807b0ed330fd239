// Stand-in for Minecraft's StatType: gives one Stat instance per value.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public final class StatType<T> {
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public Stat<T> get(T value) {
        return this.stats.computeIfAbsent(value, key -> new Stat<>(this, key));
    }
}
