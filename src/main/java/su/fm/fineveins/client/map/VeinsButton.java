/*
 * The layer's toggle button on the map, with a fixed icon from the mod's textures and a fixed
 * label.
 */
package su.fm.fineveins.client.map;

import com.gtnewhorizons.navigator.api.model.SupportedMods;
import com.gtnewhorizons.navigator.api.model.buttons.ButtonManager;

import net.minecraft.util.ResourceLocation;

/** The map button that toggles the vein layer. */
final class VeinsButton extends ButtonManager {

    /**
     * The single instance, handed to VeinsLayer's constructor.
     */
    static final VeinsButton INSTANCE = new VeinsButton();
    private static final ResourceLocation ICON = new ResourceLocation("fineveins", "textures/map/button.png");

    @Override
    public ResourceLocation getIcon(SupportedMods mod, String theme) {
        return ICON;
    }

    @Override
    public String getButtonText() {
        return "Жилы";
    }
}
