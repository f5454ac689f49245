// Stand-in for NotEnoughItems (not the real class): only what FineVeins calls.
package codechicken.nei.recipe;

import java.util.ArrayList;
import java.util.List;

public class GuiUsageRecipe {
    public static final List<Object> usagehandlers = new ArrayList<>();
    public static final List<Object> serialUsageHandlers = new ArrayList<>();
}
