// Stand-in for Fabric API's FabricCreativeModeTabOutput: appends to a tab, or inserts right after an item.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class FabricCreativeModeTabOutput implements CreativeModeTab.Output {
    private final List<ItemStack> displayStacks;
    private final List<ItemStack> searchTabStacks;

    public FabricCreativeModeTabOutput(CreativeModeTab.ItemDisplayParameters context, List<ItemStack> displayStacks, List<ItemStack> searchTabStacks) {
        this.displayStacks = displayStacks;
        this.searchTabStacks = searchTabStacks;
    }

    @Override
    public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        if (visibility != CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY) {
            this.displayStacks.add(stack);
        }
        if (visibility != CreativeModeTab.TabVisibility.PARENT_TAB_ONLY) {
            this.searchTabStacks.add(stack);
        }
    }

    /** Adds the items right after the last stack of afterLast, or at the end when the tab has none. */
    public void insertAfter(ItemLike afterLast, ItemLike... newItems) {
        for (List<ItemStack> stacks : List.of(this.displayStacks, this.searchTabStacks)) {
            int index = stacks.size();
            for (int i = 0; i < stacks.size(); i++) {
                if (stacks.get(i).is(afterLast.asItem())) {
                    index = i + 1;
                }
            }
            List<ItemStack> added = new ArrayList<>();
            for (ItemLike item : newItems) {
                added.add(new ItemStack(item));
            }
            stacks.addAll(index, added);
        }
    }
}
