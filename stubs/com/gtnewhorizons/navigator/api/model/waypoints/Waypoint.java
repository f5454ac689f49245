// Stand-in for Navigator (not the real class): only what FineVeins calls.
package com.gtnewhorizons.navigator.api.model.waypoints;

public class Waypoint {
    public final int blockX, blockY, blockZ, dimensionId, color;
    public final String label;

    public Waypoint(int blockX, int blockY, int blockZ, int dimensionId, String label, int color) {
        this.blockX = blockX;
        this.blockY = blockY;
        this.blockZ = blockZ;
        this.dimensionId = dimensionId;
        this.label = label;
        this.color = color;
    }
}
