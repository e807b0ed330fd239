package fr.zalvilio.spiderman;

import net.fabricmc.loader.standin.StandInLauncher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** A stand-in server, the mod loaded the way the launcher loads it, and one player online in the overworld. */
final class TestWorld {
    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;

    TestWorld() {
        // This must come before the server is created, so the mixin configs and the mods'
        // entrypoints are in place before the server class is first used; on later calls it does
        // nothing.
        StandInLauncher.load();
        this.server = new MinecraftServer();
        this.level = this.server.overworld();
        this.player = new ServerPlayer(this.server, this.level);
        this.server.getPlayerList().placeNewPlayer(this.player);
    }

    void stone(int x, int y, int z) {
        this.level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            this.server.tickServer();
        }
    }

    /** The last sound played with this event, or null. */
    Level.PlayedSound lastSound(SoundEvent event) {
        Level.PlayedSound found = null;
        for (Level.PlayedSound sound : this.level.playedSounds) {
            if (sound.sound().equals(event)) {
                found = sound;
            }
        }
        return found;
    }

    String lastMessage() {
        // When the player has had no system message yet, getLast throws instead of returning null.
        return this.player.systemMessages.getLast().getString();
    }
}
