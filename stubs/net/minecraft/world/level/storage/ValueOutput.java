// Stand-in for Minecraft's ValueOutput: where saved data is written.
package net.minecraft.world.level.storage;

public interface ValueOutput {
    void putLong(String key, long value);
}
