// Stand-in for Minecraft's MoverType: who caused a move.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
