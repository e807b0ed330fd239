// Stand-in for Minecraft's EntityRenderDispatcher: the options and the camera the entity renderers read.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;
import net.minecraft.client.Options;

public class EntityRenderDispatcher {
    public final Options options;
    /** Set before each frame, as the game's prepare does. */
    public Camera camera;

    public EntityRenderDispatcher(Options options) {
        this.options = options;
    }
}
