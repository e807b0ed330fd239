// Stand-in for Minecraft's ServerPlayer: a player on the server, its input as the client's packets set it, and its chat.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    /** Stand-in for the chat the client would show: every system message sent to this player. */
    public final List<Component> systemMessages = new ArrayList<>();
    private Input lastClientInput = Input.EMPTY;
    private Vec3 lastClientMoveIntent = Vec3.ZERO;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void setServerLevel(ServerLevel level) {
        this.level().removeEntity(this);
        this.setLevel(level);
        level.addFreshEntity(this);
    }

    public Input getLastClientInput() {
        return this.lastClientInput;
    }

    /** What the player input packet does: keeps the keys and follows the sneak key. */
    public void setLastClientInput(Input input) {
        this.lastClientInput = input;
        this.setShiftKeyDown(input.shift());
    }

    public Vec3 getLastClientMoveIntent() {
        return this.lastClientMoveIntent;
    }

    public void setLastClientMoveIntent(Vec3 moveIntent) {
        this.lastClientMoveIntent = moveIntent;
    }

    public void sendSystemMessage(Component message) {
        this.systemMessages.add(message);
    }
}
