package su.fm.fineveins.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the client gets on login: config values and the resolved veins. */
public final class SyncData {
    /**
     * block is "modId:name", and weight is the ore's share within its vein.
     */
    public static final class Ore { public String ore, block; public int meta, weight; }

    public static final class Vein {
        public String id, name;
        public int weight, yMin, yMax, spread, height;
        public double density;
        public List<Ore> ores = new ArrayList<>();
    }

    public static final class Boost {
        public int dimension;
        public String name;
        /**
         * Relative to the global emptyChance, where 1 means no change.
         */
        public double richness;
        /**
         * Stays 1 when the json has no heightMul field.
         */
        public double heightMul = 1;
    }


    public int gridChunks;
    public double emptyChance;
    public List<Integer> dimensions = new ArrayList<>();
    /** NEI handler names from the config. */
    public List<String> hideNEIHandlers = new ArrayList<>();
    /** Dimension names from the config. */
    public Map<String, String> dimensionNames = new HashMap<>();
    public List<Boost> boosts = new ArrayList<>();
    /**
     * Empty when the mod is disabled in the config.
     */
    public List<Vein> veins = new ArrayList<>();
}
