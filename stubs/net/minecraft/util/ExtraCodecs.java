// Stand-in for Minecraft's ExtraCodecs: only the late-bound id mapper (ids bound to codecs at bootstrap).
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ExtraCodecs {
    private ExtraCodecs() {
    }

    public static class LateBoundIdMapper<I, V> {
        private final Map<I, V> idToValue = new HashMap<>();

        /** As the game's BiMap: an id is rebound freely, but a value may belong to one id only. */
        public LateBoundIdMapper<I, V> put(I id, V value) {
            Objects.requireNonNull(value, () -> "Value for " + id + " is null");
            if (this.idToValue.containsValue(value) && !value.equals(this.idToValue.get(id))) {
                throw new IllegalArgumentException("value already present: " + value);
            }
            this.idToValue.put(id, value);
            return this;
        }

        /** What the game's codec decodes the id to; null for an unknown id. */
        public V get(I id) {
            return this.idToValue.get(id);
        }
    }
}
