// Stand-in for NotEnoughItems (not the real class): only what FineVeins calls.
package codechicken.nei.event;

import cpw.mods.fml.common.eventhandler.Event;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.item.ItemStack;

public class NEIRegisterHandlerInfosEvent extends Event {
    public static class Builder {
        public final String modName, modId;
        public ItemStack displayStack;
        public int height, maxRecipesPerPage;
        public boolean showOverlayButton = true, showFavoritesButton = true;

        Builder(String modName, String modId) {
            this.modName = modName;
            this.modId = modId;
        }

        public Builder setDisplayStack(ItemStack stack) {
            displayStack = stack;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setMaxRecipesPerPage(int n) {
            maxRecipesPerPage = n;
            return this;
        }

        public Builder setShowOverlayButton(boolean show) {
            showOverlayButton = show;
            return this;
        }

        public Builder setShowFavoritesButton(boolean show) {
            showFavoritesButton = show;
            return this;
        }
    }

    public final Map<Class<?>, Builder> infos = new HashMap<>();

    public void registerHandlerInfo(Class<?> handler, String modName, String modId, Function<Builder, Builder> builder) {
        infos.put(handler, builder.apply(new Builder(modName, modId)));
    }
}
