// Stand-in for Minecraft's SoundType: a block's set of sounds.
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType METAL = new SoundType("metal");
}
