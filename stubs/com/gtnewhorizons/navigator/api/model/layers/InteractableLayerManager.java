// Stand-in for Navigator (not the real class): only what FineVeins calls.
package com.gtnewhorizons.navigator.api.model.layers;

import com.gtnewhorizons.navigator.api.model.SupportedMods;
import com.gtnewhorizons.navigator.api.model.buttons.ButtonManager;
import com.gtnewhorizons.navigator.api.model.locations.ILocationProvider;
import com.gtnewhorizons.navigator.api.model.waypoints.Waypoint;
import com.gtnewhorizons.navigator.api.model.waypoints.WaypointManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public abstract class InteractableLayerManager {
    public final ButtonManager button;
    private boolean active;
    private Waypoint activeWaypoint;
    /** How many times the layer asked the map to redraw it. */
    public int refreshes;
    private final Map<SupportedMods, LayerRenderer> renderers = new EnumMap<>(SupportedMods.class);

    public InteractableLayerManager(ButtonManager button) {
        this.button = button;
    }

    protected abstract LayerRenderer addLayerRenderer(InteractableLayerManager manager, SupportedMods mod);

    protected WaypointManager addWaypointManager(InteractableLayerManager manager, SupportedMods mod) {
        return null;
    }

    protected abstract Collection<? extends ILocationProvider> generateVisibleLocations(int minX, int minZ, int maxX, int maxZ, int dim);

    public void activateLayer() {
        active = true;
    }

    public boolean isLayerActive() {
        return active;
    }

    public void setActiveWaypoint(Waypoint waypoint) {
        activeWaypoint = waypoint;
    }

    public void clearActiveWaypoint() {
        activeWaypoint = null;
    }

    public boolean hasActiveWaypoint() {
        return activeWaypoint != null;
    }

    public Waypoint getActiveWaypoint() {
        return activeWaypoint;
    }

    /**
     * This stub only counts the call, whereas Navigator's manager sets a flag that makes it
     * generate its visible locations again.
     */
    public void forceRefresh() {
        refreshes++;
    }

    /** What a map does when its view changes: the layer's locations there, made into its renderer's steps. */
    public LayerRenderer recacheFullscreenMap(SupportedMods mod, int minX, int minZ, int maxX, int maxZ, int dim) {
        LayerRenderer r = renderers.computeIfAbsent(mod, m -> addLayerRenderer(this, m));
        r.refreshVisibleElements(generateVisibleLocations(minX, minZ, maxX, maxZ, dim));
        return r;
    }
}
