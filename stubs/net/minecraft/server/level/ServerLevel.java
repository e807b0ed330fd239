// Stand-in for Minecraft's ServerLevel: a server dimension whose tick ticks its entities.
package net.minecraft.server.level;

import java.util.ArrayList;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    /** Each entity still present keeps its old position for interpolation, counts a tick, then ticks. */
    public void tick() {
        for (Entity entity : new ArrayList<>(this.getAllEntities())) {
            if (!entity.isRemoved() && entity.level() == this) {
                entity.setOldPos();
                entity.tickCount++;
                entity.tick();
            }
        }
    }
}
