// Stand-in for Navigator (not the real class): only what FineVeins calls.
package com.gtnewhorizons.navigator.api.model.layers;

import com.gtnewhorizons.navigator.api.model.locations.ILocationProvider;

import java.util.Collection;

public abstract class LayerRenderer {
    public abstract void refreshVisibleElements(Collection<? extends ILocationProvider> locations);
}
