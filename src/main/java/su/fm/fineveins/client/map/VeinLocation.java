/*
 * Adapts one known vein, keyed by its cell, to the map library's location and waypoint interfaces.
 * Each getter re-reads the vein from KnownVeins through vein(), so it follows server updates and
 * keeps the last data once the vein is removed. Whether it is the active waypoint comes from
 * KnownVeins. The clear and update callbacks do nothing, because VeinsLayer records waypoint
 * changes.
 */
package su.fm.fineveins.client.map;

import com.gtnewhorizons.navigator.api.model.locations.IWaypointAndLocationProvider;
import com.gtnewhorizons.navigator.api.model.waypoints.Waypoint;

import su.fm.fineveins.client.KnownVeins;
import su.fm.fineveins.net.SyncData;

/** One vein on the common map. */
final class VeinLocation implements IWaypointAndLocationProvider {

    private final long cell;
    /**
     * The latest non-null vein seen. Seeded by the constructor, so vein() never returns null.
     */
    private KnownVeins.Vein last;

    VeinLocation(KnownVeins.Vein v) {
        this.cell = v.cell;
        this.last = v;
    }

    /** The current data from the client's vein set, or the last known once the vein is gone. */
    KnownVeins.Vein vein() {
        KnownVeins.Vein v = KnownVeins.get(cell);
        if (v != null) this.last = v;

        return last;
    }

    @Override
    public int getDimensionId() {
        return vein().dim;
    }

    @Override
    public double getBlockX() {
        // Integer division gives the center, and .5 moves it to the middle of that block: x0 -4
        // and x1 51 give 23, then 23.5.
        return vein()
            .centerX() + .5;
    }

    @Override
    public double getBlockZ() {
        return vein()
            .centerZ() + .5;
    }

    @Override
    public long toLong() {
        return cell;
    }

    String name() {
        KnownVeins.Vein v = vein();
        SyncData.Vein k = v.kindData();
        // For example, kind name "Iron" with number 42 gives "Iron (#42)". A number of 0 or less
        // drops the suffix.
        return (k == null ? "Жила" : k.name) + (v.number > 0 ? " (#" + v.number + ")" : "");
    }

    // --- as a waypoint ---

    @Override
    public Waypoint toWaypoint() {
        KnownVeins.Vein v = vein();
        return new Waypoint(v.centerX(), v.y, v.centerZ(), v.dim, name(), VeinStep.color(v.kind));
    }

    @Override
    public boolean isActiveAsWaypoint() {
        return KnownVeins.isWaypoint(cell);
    }

    @Override
    public void onWaypointCleared() {}

    @Override
    public void onWaypointUpdated(Waypoint waypoint) {}
}
