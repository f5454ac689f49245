package su.fm.fineveins;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.block.Block;
import net.minecraft.world.World;
import net.minecraftforge.event.terraingen.OreGenEvent;

/**
 * Stops other ore generation in vein dimensions: vanilla ore types through
 * the ore generation bus, and dictionary ores placed by WorldGenMinable
 * through {@link #stop(World, Block, int)}.
 */
public final class OreSuppressor {

    /** dim -> {placements stopped by OreGenEvent, placements stopped by WorldGenMinable}. */
    private static final Map<Integer, long[]> stopped = new ConcurrentHashMap<Integer, long[]>();
    /**
     * Compared with logged in report(), so a report is produced only when a count has changed
     * since the last one.
     */
    private static volatile long changes;

    private static void count(int dim, int which) {
        // which is 0 for vanilla placements denied in onOre and 1 for WorldGenMinable placements
        // stopped in stop().
        stopped.computeIfAbsent(dim, k -> new long[2])[which]++;
        changes++;
    }

    /** Keys of (dim, block, meta) already logged in debug mode, at most 300. */
    private static final Set<Long> seenKeys = ConcurrentHashMap.newKeySet();

    private static void seen(int dim, Block ore, int meta, boolean stop) {
        // Packs dim from bit 40, block id from bit 8 and meta into the low byte. For example, dim
        // 0, block id 14 and meta 3 give 3587. Meta is masked to 0..255, so metas that differ by
        // 256 share a key.
        long k = ((long) dim << 40) ^ ((long) Block.func_149682_b(ore) << 8) ^ (meta & 0xFF);
        // Once 300 keys are held, new combinations are no longer logged. A combination already
        // logged also returns here.
        if (seenKeys.size() >= 300 || !seenKeys.add(k)) return;
        GameRegistry.UniqueIdentifier id = GameRegistry.findUniqueIdentifierFor(ore);
        FineVeins.LOG.info("WorldGenMinable in dim " + dim + ": " + id + "@" + meta
                + " (block id " + Block.func_149682_b(ore) + ") -> "
                + (stop ? "stopped" : "passed")
                + ", in the ore dictionary set: " + Veins.isDictionaryOre(ore, meta));
    }

    /**
     * How many ore placements have been stopped, if "debugLog" is on and the
     * counts have changed since the last report; otherwise {@code null}.
     */
    public static String report() {
        VeinConfig c = Veins.config;
        // logged advances only when a report is built, so counts that pile up while debugLog is
        // off appear in the first report after it is turned on.
        if (changes == logged || c == null || !c.debugLog) return null;
        logged = changes;
        StringBuilder b = new StringBuilder(
                "Stopped ore placements since the start (vanilla / other mods by WorldGenMinable):");
        // The TreeMap copy lists dimensions in ascending order and iterates a snapshot rather than
        // the live concurrent map.
        for (Map.Entry<Integer, long[]> e : new TreeMap<Integer, long[]>(stopped).entrySet())
            b.append(" dim ").append(e.getKey()).append(": ")
             .append(e.getValue()[0]).append(" / ").append(e.getValue()[1]).append(';');
        return b.toString();
    }

    private static volatile long logged;

    @SubscribeEvent
    public void onOre(OreGenEvent.GenerateMinable event) {
        VeinConfig c = Veins.config;
        if (!c.enabled || !c.suppressOtherOres || !c.dimensions.contains(event.world.field_73011_w.field_76574_g)) return;
        switch (event.type) {
            // Only the vanilla ore types are denied; other minables pass.
            case COAL: case IRON: case GOLD: case REDSTONE: case DIAMOND: case LAPIS:
                // Denying the event cancels this vanilla placement in a vein dimension.
                event.setResult(Event.Result.DENY);
                count(event.world.field_73011_w.field_76574_g, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Whether a WorldGenMinable placement of the given ore should be stopped:
     * suppression is on, the dimension has veins and the block is a dictionary ore.
     */
    public static boolean stop(World world, Block ore, int meta) {
        VeinConfig c = Veins.config;
        // The null checks come first because the later terms dereference c and world.
        boolean stop = c != null && c.enabled && c.suppressOtherOres && world != null
                && c.dimensions.contains(world.field_73011_w.field_76574_g)
                && Veins.isDictionaryOre(ore, meta);
        if (stop) count(world.field_73011_w.field_76574_g, 1);
        // Logs passed placements as well as stopped ones, but only in vein dimensions and only
        // when debugLog is on.
        if (c != null && c.debugLog && world != null
                && c.dimensions.contains(world.field_73011_w.field_76574_g)) {
            seen(world.field_73011_w.field_76574_g, ore, meta, stop);
        }
        return stop;
    }
}
