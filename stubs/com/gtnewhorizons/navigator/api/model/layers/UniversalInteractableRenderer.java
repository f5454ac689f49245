// Stand-in for Navigator (not the real class): only what FineVeins calls.
package com.gtnewhorizons.navigator.api.model.layers;

import com.gtnewhorizons.navigator.api.model.locations.ILocationProvider;
import com.gtnewhorizons.navigator.api.model.steps.UniversalInteractableStep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class UniversalInteractableRenderer extends LayerRenderer {
    public final InteractableLayerManager manager;
    public final List<UniversalInteractableStep<?>> steps = new ArrayList<>();
    private Function<ILocationProvider, UniversalInteractableStep<?>> step;

    public UniversalInteractableRenderer(InteractableLayerManager manager) {
        this.manager = manager;
    }

    public UniversalInteractableRenderer withRenderStep(Function<ILocationProvider, UniversalInteractableStep<?>> step) {
        this.step = step;
        return this;
    }

    @Override
    public void refreshVisibleElements(Collection<? extends ILocationProvider> locations) {
        steps.clear();
        for (ILocationProvider l : locations) steps.add(step.apply(l));
    }
}
