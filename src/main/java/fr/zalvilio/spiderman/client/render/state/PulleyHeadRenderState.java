package fr.zalvilio.spiderman.client.render.state;

import java.util.List;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

/**
 * Render state for the pulley head leashed entities.
 * Contains the leash rendering state so the leash can be drawn from the block.
 */
public final class PulleyHeadRenderState extends BlockEntityRenderState {
    /**
     * Holds one leash state per leash drawn from the block.
     */
    public List<EntityRenderState.LeashState> leashStates;
}
