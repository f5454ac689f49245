// Stand-in for Navigator (not the real class): only what FineVeins calls.
package com.gtnewhorizons.navigator.api.journeymap.waypoints;

import com.gtnewhorizons.navigator.api.model.layers.InteractableLayerManager;
import com.gtnewhorizons.navigator.api.model.waypoints.WaypointManager;

public class JMWaypointManager extends WaypointManager {
    public JMWaypointManager(InteractableLayerManager manager) {
        super(manager);
    }
}
