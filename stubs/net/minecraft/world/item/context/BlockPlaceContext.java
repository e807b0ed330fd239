// Stand-in for Minecraft's BlockPlaceContext: where a block item would put its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getPlayer(), context.getHand(), context.getHitResult());
        this.replaceClicked = this.getLevel().getBlockState(super.getClickedPos()).isAir();
    }

    /** The clicked block when it can be replaced, else the block in front of the clicked face. */
    @Override
    public BlockPos getClickedPos() {
        return this.replaceClicked ? super.getClickedPos() : super.getClickedPos().relative(this.getClickedFace());
    }

    public boolean canPlace() {
        return this.getLevel().getBlockState(this.getClickedPos()).isAir();
    }
}
