// Stand-in for Minecraft's TagValueInput: a ValueInput that reads a CompoundTag.
package net.minecraft.world.level.storage;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public final class TagValueInput implements ValueInput {
    private final CompoundTag tag;

    private TagValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    /**
     * The registries argument is ignored here, unlike Minecraft, which uses it for registry-aware
     * decoding.
     */
    public static ValueInput create(HolderLookup.Provider registries, CompoundTag tag) {
        return new TagValueInput(tag);
    }

    @Override
    public Optional<Long> getLong(String key) {
        return this.tag.getLong(key);
    }
}
