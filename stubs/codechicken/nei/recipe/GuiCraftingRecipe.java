// Stand-in for NotEnoughItems (not the real class): only what FineVeins calls.
package codechicken.nei.recipe;

import java.util.ArrayList;
import java.util.List;

public class GuiCraftingRecipe {
    public static final List<Object> craftinghandlers = new ArrayList<>();
    public static final List<Object> serialCraftingHandlers = new ArrayList<>();
}
