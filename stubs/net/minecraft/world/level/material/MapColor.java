// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

public record MapColor(int col) {
    public static final MapColor METAL = new MapColor(0xA7A7A7);
}
