// Stand-in for Navigator (not the real class): only what FineVeins calls.
package com.gtnewhorizons.navigator.api.model.steps;

import com.gtnewhorizons.navigator.api.model.locations.IWaypointAndLocationProvider;

import java.util.List;

public abstract class UniversalInteractableStep<T extends IWaypointAndLocationProvider> {
    protected final T location;
    protected boolean isJourneyMap = true;
    protected double blockSize = 1;
    protected float fontScale = 1;
    protected boolean minimap;

    public UniversalInteractableStep(T location) {
        this.location = location;
    }

    public T getLocation() {
        return location;
    }

    public boolean isMinimap() {
        return minimap;
    }

    public abstract void draw(double x, double y, float drawScale, double zoom);

    public abstract boolean isMouseOver(int mouseX, int mouseY);

    public abstract void getTooltip(List<String> list);

    public abstract void onActionKeyPressed();
}
