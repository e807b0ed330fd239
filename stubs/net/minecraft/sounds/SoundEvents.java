// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent FISHING_BOBBER_THROW = sound("entity.fishing_bobber.throw");
    public static final SoundEvent LEAD_TIED = sound("item.lead.tied");
    public static final SoundEvent LEAD_UNTIED = sound("item.lead.untied");

    private SoundEvents() {
    }

    /**
     * Builds without registering, unlike the game, which registers each sound.
     */
    private static SoundEvent sound(String path) {
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }
}
