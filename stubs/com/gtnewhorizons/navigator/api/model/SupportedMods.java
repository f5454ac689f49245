// Stand-in for Navigator (not the real class): only what FineVeins calls.
package com.gtnewhorizons.navigator.api.model;

public enum SupportedMods {
    JourneyMap, XaeroWorldMap
}
