// Stand-in for Navigator (not the real class): only what FineVeins calls.
package com.gtnewhorizons.navigator.api.model.locations;

public interface ILocationProvider {
    int getDimensionId();

    double getBlockX();

    double getBlockZ();

    long toLong();
}
