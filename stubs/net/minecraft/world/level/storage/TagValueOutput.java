// Stand-in for Minecraft's TagValueOutput: a ValueOutput that writes into a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public final class TagValueOutput implements ValueOutput {
    private final CompoundTag tag = new CompoundTag();

    private TagValueOutput() {
    }

    /**
     * Registries are ignored in this stub, unlike Minecraft, which keeps them for registry-aware
     * encoding.
     */
    public static TagValueOutput createWithContext(HolderLookup.Provider registries) {
        return new TagValueOutput();
    }

    @Override
    public void putLong(String key, long value) {
        this.tag.putLong(key, value);
    }

    public CompoundTag buildResult() {
        return this.tag;
    }
}
