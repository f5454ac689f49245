// Stand-in for NotEnoughItems (not the real class): only what FineVeins calls.
package codechicken.nei.api;

import codechicken.nei.recipe.GuiCraftingRecipe;
import codechicken.nei.recipe.GuiUsageRecipe;
import codechicken.nei.recipe.TemplateRecipeHandler;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;

public class API {
    public static final Map<TemplateRecipeHandler, List<ItemStack>> catalysts = new IdentityHashMap<>();
    public static final List<ItemStack> hidden = new ArrayList<>();

    public static void registerRecipeHandler(TemplateRecipeHandler handler) {
        GuiCraftingRecipe.craftinghandlers.add(handler);
    }

    public static void registerUsageHandler(TemplateRecipeHandler handler) {
        GuiUsageRecipe.usagehandlers.add(handler);
    }

    public static void addRecipeCatalyst(ItemStack stack, TemplateRecipeHandler handler) {
        catalysts.computeIfAbsent(handler, h -> new ArrayList<>()).add(stack);
    }

    /**
     * This stub only collects the stack in a list, whereas NotEnoughItems hides the stack from its
     * item panel.
     */
    public static void hideItem(ItemStack stack) {
        hidden.add(stack);
    }
}
