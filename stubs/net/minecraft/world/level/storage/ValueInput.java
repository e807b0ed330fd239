// Stand-in for Minecraft's ValueInput: where saved data is read from.
package net.minecraft.world.level.storage;

import java.util.Optional;

public interface ValueInput {
    Optional<Long> getLong(String key);
}
