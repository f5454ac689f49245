// Stand-in for Navigator (not the real class): only what FineVeins calls.
package com.gtnewhorizons.navigator.api;

import com.gtnewhorizons.navigator.api.model.layers.InteractableLayerManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.settings.KeyBinding;

import org.lwjgl.input.Keyboard;

public class NavigatorApi {
    public static final KeyBinding ACTION_KEY = new KeyBinding("navigator.key.action", Keyboard.KEY_DELETE, "Navigator");
    public static final List<InteractableLayerManager> layerManagers = new ArrayList<>();

    public static void registerLayerManager(InteractableLayerManager manager) {
        layerManagers.add(manager);
    }
}
