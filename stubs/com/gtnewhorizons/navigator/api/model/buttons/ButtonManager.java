// Stand-in for Navigator (not the real class): only what FineVeins calls.
package com.gtnewhorizons.navigator.api.model.buttons;

import com.gtnewhorizons.navigator.api.model.SupportedMods;

import net.minecraft.util.ResourceLocation;

public abstract class ButtonManager {
    public abstract ResourceLocation getIcon(SupportedMods mod, String theme);

    public abstract String getButtonText();
}
