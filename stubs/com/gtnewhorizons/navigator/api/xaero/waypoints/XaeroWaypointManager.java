// Stand-in for Navigator (not the real class): only what FineVeins calls.
package com.gtnewhorizons.navigator.api.xaero.waypoints;

import com.gtnewhorizons.navigator.api.model.layers.InteractableLayerManager;
import com.gtnewhorizons.navigator.api.model.waypoints.WaypointManager;

public class XaeroWaypointManager extends WaypointManager {
    public XaeroWaypointManager(InteractableLayerManager manager) {
        super(manager);
    }
}
