/*
 * Starts one world with SEED for the whole class and checks what generation placed against
 * Veins.veinAt. Every dictionary ore in the loaded chunks must belong to its cell's vein, inside
 * the box and the height band. Each pebble at y 64 must lie near its vein and show the vein's
 * first ore, and a dimension without veins must keep vanilla ores. It also checks the pick's
 * listing and wear, and what a pebble click reports.
 */
package su.fm.fineveins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import example.Game;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Generation, the pick and the pebble, in a world the example starts. */
public class WorldTest {
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    /**
     * CommandTest starts its world with this seed as well, so it can predict veins with
     * Veins.veinAt.
     */
    static final long SEED = 12345;
    static Game game;

    @BeforeClass
    public static void start() throws Exception {
        game = Game.start(dir.getRoot(), SEED);
    }

    static int ores(World w, int x0, int z0, int x1, int z1) {
        int n = 0;
        // Stone is left out of the count explicitly, and only meta 0 is checked.
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) for (int y = 1; y < 64; y++)
            if (w.func_147439_a(x, y, z) != Blocks.field_150348_b && Veins.isDictionaryOre(w.func_147439_a(x, y, z), 0)) n++;
        return n;
    }

    @Test
    public void oresLieInTheirVeinsAndPebblesShowTheFirstOre() {
        World w = game.world;
        int inside = 0, pebbles = 0;
        // the chunks the example loaded: -4..4
        for (int x = -64; x < 80; x++) for (int z = -64; z < 80; z++) {
            // The right shift floors negative coordinates: x -1 is in chunk -1, not chunk 0.
            Veins.Placed v = Veins.veinAt(SEED, 0, Veins.cellOf(x >> 4), Veins.cellOf(z >> 4));
            for (int y = 1; y < 64; y++) {
                Block b = w.func_147439_a(x, y, z);
                if (b == Blocks.field_150348_b || !Veins.isDictionaryOre(b, w.func_72805_g(x, y, z))) continue;
                // no vanilla ore in a vein dimension: every ore is its cell's vein's, in its box and band
                assertNotNull(v);
                assertTrue(v.covers(x, z, 0));
                // The band starts at h/2 below the vein's y and is h high; with h 8 and y 30 it
                // runs from 26 to 33.
                int h = Veins.height(0, v.kind.type), y0 = v.y - h / 2;
                assertTrue(y >= y0 && y < y0 + h);
                assertTrue(v.kind.ores.stream().anyMatch(o -> o.block == b));
                inside++;
            }
            if (w.func_147439_a(x, 64, z) == FineVeins.pebble) {
                pebbles++;
                // A pebble can lie up to 4 blocks outside its vein's box.
                assertTrue(v.covers(x, z, 4));
                assertSame(v.kind.ores.get(0).block, ((TilePebble) w.func_147438_o(x, 64, z)).oreBlock());
            }
        }
        assertTrue(inside > 100);
        assertTrue(pebbles > 0);

        // a dimension without veins keeps its vanilla ores
        DimensionManager.initDimension(1);
        WorldServer other = DimensionManager.getWorld(1);
        // Loads only chunk 0,0, and that chunk must already contain vanilla ore.
        other.field_73059_b.func_73158_c(0, 0);
        assertTrue(ores(other, 0, 0, 15, 15) > 0);
    }

    /** The first pebble the generator placed in the chunks the example loaded. */
    public static TilePebble firstPebble(World w) {
        for (int x = -64; x < 80; x++) for (int z = -64; z < 80; z++)
            if (w.func_147439_a(x, 64, z) == FineVeins.pebble) return (TilePebble) w.func_147438_o(x, 64, z);
        throw new AssertionError("no pebble");
    }

    static int distance(String line) {
        Matcher m = Pattern.compile("— (\\d+) м").matcher(line);
        // Reads the metres from "— N м"; "прямо здесь" means 0, and -1 stands for a line with
        // neither.
        return m.find() ? Integer.parseInt(m.group(1)) : line.contains("прямо здесь") ? 0 : -1;
    }

    @Test
    public void thePickListsTheNearestVeinsAndWears() {
        EntityPlayerMP p = game.login(UUID.randomUUID());
        List<String> lines = game.act(p, "use");
        int h = 0;
        while (!lines.get(h).startsWith("Жилы вокруг (")) h++;
        // Strips every non-digit from the header, so the header must contain no number other than
        // the vein count.
        int n = Integer.parseInt(lines.get(h).replaceAll("\\D", ""));
        List<String> veins = lines.subList(h + 1, lines.size());
        assertTrue(n > 8);
        // More than 8 veins exist, but only the nearest 8 are listed, in order of distance that
        // never decreases.
        assertEquals(8, veins.size());
        for (int i = 1; i < veins.size(); i++) assertTrue(distance(veins.get(i - 1)) <= distance(veins.get(i)));
        assertTrue(distance(veins.get(0)) >= 0);
        // One use adds exactly one point of damage to the pick.
        assertEquals(1, p.func_70694_bm().func_77960_j());

        DimensionManager.initDimension(-1);
        p.field_70170_p = DimensionManager.getWorld(-1);
        // In dimension -1, which has no veins, the reply is a single line.
        assertEquals("[Здесь жил нет.]", game.act(p, "use").toString());
    }

    @Test
    public void aPebbleTellsTheVeinUnderIt() {
        EntityPlayerMP p = game.login(UUID.randomUUID());
        World w = game.world;
        TilePebble found = firstPebble(w);
        List<String> lines = game.act(p, "click " + found.field_145851_c + " 64 " + found.field_145849_e);
        assertTrue(lines.toString(), lines.get(0).startsWith("Под камушком: "));

        // a pebble set by hand over a cell without a vein
        int cx = 20;
        while (Veins.veinAt(SEED, 0, cx, 0) != null) cx++;
        int x = cx * Veins.config.gridChunks * 16;
        w.func_147465_d(x, 64, 0, FineVeins.pebble, 0, 2);
        assertEquals("[Камушек без жилы под ним.]", game.act(p, "click " + x + " 64 0").toString());
    }
}
