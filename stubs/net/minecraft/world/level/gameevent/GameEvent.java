// Stand-in for Minecraft's GameEvent: vibration events; the stand-in has no listeners for them.
package net.minecraft.world.level.gameevent;

public record GameEvent(String name) {
    public static final GameEvent ITEM_INTERACT_START = new GameEvent("item_interact_start");
}
