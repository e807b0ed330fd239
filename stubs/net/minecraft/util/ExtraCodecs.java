// Stand-in for Minecraft's ExtraCodecs: only the late-bound id mapper (ids bound to codecs at bootstrap).
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

public class ExtraCodecs {
    private ExtraCodecs() {
    }

    public static class LateBoundIdMapper<I, V> {
        private final Map<I, V> idToValue = new HashMap<>();

        public LateBoundIdMapper<I, V> put(I id, V value) {
            this.idToValue.put(id, value);
            return this;
        }

        public V get(I id) {
            return this.idToValue.get(id);
        }
    }
}
