package su.fm.fineveins.client.map;

import com.gtnewhorizons.navigator.api.journeymap.waypoints.JMWaypointManager;
import com.gtnewhorizons.navigator.api.model.SupportedMods;
import com.gtnewhorizons.navigator.api.model.layers.InteractableLayerManager;
import com.gtnewhorizons.navigator.api.model.layers.LayerRenderer;
import com.gtnewhorizons.navigator.api.model.layers.UniversalInteractableRenderer;
import com.gtnewhorizons.navigator.api.model.locations.ILocationProvider;
import com.gtnewhorizons.navigator.api.model.waypoints.Waypoint;
import com.gtnewhorizons.navigator.api.model.waypoints.WaypointManager;
import com.gtnewhorizons.navigator.api.xaero.waypoints.XaeroWaypointManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import su.fm.fineveins.client.KnownVeins;

/**
 * The "Жилы" layer: every vein this client knows, drawn as its block area.
 * Changes repaint it through {@link KnownVeins#onChange}.
 */
final class VeinsLayer extends InteractableLayerManager {

    static final VeinsLayer INSTANCE = new VeinsLayer();

    /** Locations are cached by cell until the vein set changes. */
    private final Map<Long, VeinLocation> places = new HashMap<>();
    private int placesVersion = -1;

    /** Whether this world's marked vein has been restored as the active waypoint. */
    private boolean restored;

    private VeinsLayer() {
        super(VeinsButton.INSTANCE);
    }

    @Override
    protected LayerRenderer addLayerRenderer(InteractableLayerManager manager, SupportedMods mod) {
        return new UniversalInteractableRenderer(manager).withRenderStep(location -> new VeinStep((VeinLocation) location));
    }

    @Override
    protected WaypointManager addWaypointManager(InteractableLayerManager manager, SupportedMods mod) {
        // Other map mods get no waypoint manager, so vein waypoints exist only on JourneyMap and
        // Xaero's World Map.
        return switch (mod) {
            case JourneyMap -> new JMWaypointManager(manager);
            case XaeroWorldMap -> new XaeroWaypointManager(manager);
            default -> null;
        };
    }

    @Override
    protected Collection<? extends ILocationProvider> generateVisibleLocations(int minX, int minZ, int maxX, int maxZ, int dim) {
        // A new set version drops every cached location. Within one version, each cell keeps
        // returning the same VeinLocation instance.
        if (placesVersion != KnownVeins.version()) {
            places.clear();
            placesVersion = KnownVeins.version();
        }

        List<VeinLocation> list = new ArrayList<>();
        // The query is widened by 32 blocks on each side, so veins just outside the view are still
        // listed.
        for (KnownVeins.Vein v : KnownVeins.in(dim, minX - 32, minZ - 32, maxX + 32, maxZ + 32)) {
            VeinLocation l = places.get(v.cell);
            if (l == null) places.put(v.cell, l = new VeinLocation(v));
            list.add(l);
        }

        return list;
    }

    /**
     * Repaints always, restores the marked vein as the active waypoint the first
     * time it is known, and drops the mark once its vein is gone.
     */
    void dataChanged() {
        long w = KnownVeins.waypoint();
        KnownVeins.Vein v = w == Long.MIN_VALUE ? null : KnownVeins.get(w);

        // The mark is restored once per non-empty set. restored resets below when the set empties.
        if (v != null && !restored) {
            restored = true;

            // through super: the mark is already the stored one
            super.setActiveWaypoint(new VeinLocation(v).toWaypoint());
        } else if (v == null && hasActiveWaypoint() && w != Long.MIN_VALUE) {
            // forgotten: drop it, or a ghost mark outlives its vein
            super.clearActiveWaypoint();
            KnownVeins.setWaypoint(Long.MIN_VALUE);
        }

        // an empty set: the mark is restored again once veins arrive
        if (KnownVeins.all().isEmpty()) restored = false;

        forceRefresh();
    }

    /** Remembers which vein the waypoint points at, matched by dimension and center. */
    @Override
    public void setActiveWaypoint(Waypoint waypoint) {
        super.setActiveWaypoint(waypoint);

        for (KnownVeins.Vein v : KnownVeins.all()) {
            // Matched by dimension and integer center, and the first hit wins. A waypoint that
            // matches no vein leaves the stored mark as it was.
            if (v.dim == waypoint.dimensionId
                && v.centerX() == waypoint.blockX
                && v.centerZ() == waypoint.blockZ) {
                KnownVeins.setWaypoint(v.cell);
                break;
            }
        }
    }

    @Override
    public void clearActiveWaypoint() {
        super.clearActiveWaypoint();
        // Also erases the saved mark on disk, once the set is bound to a server.
        KnownVeins.setWaypoint(Long.MIN_VALUE);
    }

}
