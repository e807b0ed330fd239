// Stand-in for Minecraft's CreativeModeTab: builds its display items, then lets Fabric API's listeners change them.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final DisplayItemsGenerator displayItemsGenerator;
    private List<ItemStack> displayItems = List.of();
    private List<ItemStack> displayItemsSearchTab = List.of();

    public CreativeModeTab(DisplayItemsGenerator displayItemsGenerator) {
        this.displayItemsGenerator = displayItemsGenerator;
    }

    /**
     * No duplicate check here; the game's builder throws when the same stack is added twice.
     */
    public void buildContents(ItemDisplayParameters parameters) {
        List<ItemStack> display = new ArrayList<>();
        List<ItemStack> search = new ArrayList<>();
        FabricCreativeModeTabOutput output = new FabricCreativeModeTabOutput(parameters, display, search);
        this.displayItemsGenerator.accept(parameters, output);
        BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(this)
            .ifPresent(key -> CreativeModeTabEvents.modifyOutputEvent(key).invoker().modifyOutput(output));
        this.displayItems = display;
        this.displayItemsSearchTab = search;
    }

    public List<ItemStack> getDisplayItems() {
        return this.displayItems;
    }

    public List<ItemStack> getSearchTabDisplayItems() {
        return this.displayItemsSearchTab;
    }

    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);

        default void accept(ItemLike item) {
            this.accept(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS,
        PARENT_TAB_ONLY,
        SEARCH_TAB_ONLY
    }
}
