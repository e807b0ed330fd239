// Stand-in for Minecraft's Player: abilities, sneaking as secondary use, and awarded stats kept for reading.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.stats.Stat;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    public final Map<Stat<?>, Integer> awardedStats = new HashMap<>();

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public Abilities getAbilities() {
        return this.abilities;
    }

    public boolean isSecondaryUseActive() {
        return this.isShiftKeyDown();
    }

    /**
     * Counts in a public map; the game keeps stats in the player's stat counter.
     */
    public void awardStat(Stat<?> stat) {
        this.awardedStats.merge(stat, 1, Integer::sum);
    }
}
