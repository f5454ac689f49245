package su.fm.fineveins.client.map;

import com.gtnewhorizons.navigator.api.NavigatorApi;

import su.fm.fineveins.client.KnownVeins;

/**
 * Draws the found veins on the common map.
 */
public final class MapLayer {

    private MapLayer() {}

    /** Registers the layer with Navigator and hooks it to vein changes. */
    public static void init() {
        NavigatorApi.registerLayerManager(VeinsLayer.INSTANCE);
        VeinsLayer.INSTANCE.activateLayer();

        // a found or forgotten vein repaints the map
        KnownVeins.onChange = VeinsLayer.INSTANCE::dataChanged;
    }
}
