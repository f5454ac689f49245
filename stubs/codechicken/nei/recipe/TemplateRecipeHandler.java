// Stand-in for NotEnoughItems (not the real class): only what FineVeins calls.
package codechicken.nei.recipe;

import codechicken.nei.PositionedStack;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.minecraft.item.ItemStack;

public abstract class TemplateRecipeHandler {
    public abstract class CachedRecipe {
        public abstract PositionedStack getResult();

        public List<PositionedStack> getIngredients() {
            return new ArrayList<>();
        }
    }

    public static class RecipeTransferRect {
        public final Rectangle rect;
        public final String outputId;
        public final Object[] results;

        public RecipeTransferRect(Rectangle rect, String outputId, Object... results) {
            this.rect = rect;
            this.outputId = outputId;
            this.results = results;
        }
    }

    public final ArrayList<CachedRecipe> arecipes = new ArrayList<>();
    public final LinkedList<RecipeTransferRect> transferRects = new LinkedList<>();

    public TemplateRecipeHandler() {
        loadTransferRects();
    }

    public abstract String getRecipeName();

    public abstract String getGuiTexture();

    public String getOverlayIdentifier() {
        return null;
    }

    public int recipiesPerPage() {
        return 2;
    }

    public void loadTransferRects() {}

    public void loadCraftingRecipes(String outputId, Object... results) {
        if ("item".equals(outputId)) loadCraftingRecipes((ItemStack) results[0]);
    }

    public void loadUsageRecipes(String inputId, Object... ingredients) {
        if ("item".equals(inputId)) loadUsageRecipes((ItemStack) ingredients[0]);
    }

    public void loadCraftingRecipes(ItemStack result) {}

    public void loadUsageRecipes(ItemStack ingredient) {}

    /**
     * This stub draws nothing, whereas NotEnoughItems' own handler draws the texture named by
     * getGuiTexture as the recipe background.
     */
    public void drawBackground(int recipe) {}

    public void drawExtras(int recipe) {}

    public List<String> handleItemTooltip(GuiRecipe<?> gui, ItemStack stack, List<String> tip, int recipe) {
        return tip;
    }

    /** A new handler holding the recipes for the lookup, as NEI asks each registered handler. */
    public TemplateRecipeHandler getRecipeHandler(String outputId, Object... results) {
        TemplateRecipeHandler h = newInstance();
        h.loadCraftingRecipes(outputId, results);
        return h;
    }

    public TemplateRecipeHandler getUsageHandler(String inputId, Object... ingredients) {
        TemplateRecipeHandler h = newInstance();
        h.loadUsageRecipes(inputId, ingredients);
        return h;
    }

    private TemplateRecipeHandler newInstance() {
        try {
            return getClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
