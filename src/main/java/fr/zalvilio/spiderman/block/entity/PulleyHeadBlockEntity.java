/*
 * Stores, for a pulley head block, the position of the other pulley head it is linked to, or no
 * link at all. Setting or clearing the link marks the entity changed and sends a block update, so
 * clients get the link through the update packet and update tag. The link is saved as a packed
 * long and read back on load. Before the block is removed on the server, PulleyHeadController is
 * asked to break the connection at this position.
 */
package fr.zalvilio.spiderman.block.entity;

import fr.zalvilio.spiderman.pulley.PulleyHeadController;
import fr.zalvilio.spiderman.registry.SpidermanBlockEntityTypes;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class PulleyHeadBlockEntity extends BlockEntity {
    private static final String CONNECTED_POS_TAG = "ConnectedPos";

    /**
     * Null means unlinked. The setter stores an immutable copy, so a mutable position passed in
     * cannot later change the stored link.
     */
    private BlockPos connectedPos;

    public PulleyHeadBlockEntity(BlockPos pos, BlockState state) {
        super(SpidermanBlockEntityTypes.PULLEY_HEAD, pos, state);
    }

    public Optional<BlockPos> connectedPos() {
        return Optional.ofNullable(this.connectedPos);
    }

    /**
     * Returns false when unlinked. The renderer uses this to check that a link goes both ways.
     */
    public boolean isConnectedTo(BlockPos pos) {
        return this.connectedPos != null && this.connectedPos.equals(pos);
    }

    public void setConnectedPos(BlockPos connectedPos) {
        this.connectedPos = connectedPos.immutable();
        this.sync();
    }

    public void clearConnectedPos() {
        // Returning early when already unlinked avoids a needless changed mark and client update.
        if (this.connectedPos == null) {
            return;
        }

        this.connectedPos = null;
        this.sync();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Nothing is written when unlinked, so on load the key is absent and the link is restored
        // as null.
        if (this.connectedPos != null) {
            output.putLong(CONNECTED_POS_TAG, this.connectedPos.asLong());
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.connectedPos = input.getLong(CONNECTED_POS_TAG).map(BlockPos::of).orElse(null);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Runs however the block goes, while this link is still here to unlink the partner.
        if (this.level instanceof ServerLevel serverLevel) {
            PulleyHeadController.breakConnection(serverLevel, pos);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider lookup) {
        // Sends the data written by saveAdditional, which is how clients learn the link.
        return this.saveCustomOnly(lookup);
    }

    private void sync() {
        this.setChanged();
        // The level can be null before the entity is placed in a world; in that case only the
        // changed mark is made.
        if (this.level != null) {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_CLIENTS);
        }
    }
}
