// Stand-in for Navigator (not the real class): only what FineVeins calls.
package com.gtnewhorizons.navigator.api.model.waypoints;

import com.gtnewhorizons.navigator.api.model.layers.InteractableLayerManager;

public abstract class WaypointManager {
    protected final InteractableLayerManager manager;

    protected WaypointManager(InteractableLayerManager manager) {
        this.manager = manager;
    }
}
