/*
 * Checks the rules of Veins without a world. Three ore blocks are registered once under different
 * mod ids, and before each test the config is reset to a fresh VeinConfig and resolved, so no edit
 * carries over into the next test. The tests cover how a vein depends on seed, dimension and cell,
 * how negative chunks floor into cells, box coverage and distance, boxes staying inside their
 * cells, weighted picks, dimension boosts, and how ores are resolved with preferred mods and skip
 * lists.
 */
package su.fm.fineveins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.registry.GameRegistry;

import java.util.Arrays;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the world jobs rest on. */
public class VeinsTest {
    static Block ic2, other, railcraft;

    static Block block(String mod, String name, String ore, int meta) {
        // The active mod id is set before registering, so the block's registry name carries that
        // mod, as in "IC2:blockOreCopper".
        Loader.activeModId = mod;
        Block b = GameRegistry.registerBlock(new Block(Material.field_151576_e), name);
        OreDictionary.registerOre(ore, new ItemStack(b, 1, meta));
        return b;
    }

    @BeforeClass
    public static void ores() {
        // Two mods supply copper, which tests the preference between them; sulfur exists only at
        // meta 2.
        other = block("Other", "ore", "oreCopper", 0);
        ic2 = block("IC2", "blockOreCopper", "oreCopper", 0);
        railcraft = block("Railcraft", "ore", "oreSulfur", 2);
    }

    @Before
    public void config() {
        Veins.config = new VeinConfig();
        // Kinds come from resolve, so every test that edits the config calls it again afterwards.
        Veins.resolve();
    }

    static VeinConfig.VeinType type(String ore) {
        for (VeinConfig.VeinType t : Veins.config.veins)
            for (VeinConfig.OreShare s : t.ores) if (s.ore.equals(ore)) return t;
        throw new AssertionError(ore);
    }

    static Veins.Ore resolved(String ore) {
        for (Veins.Kind k : Veins.kinds()) for (Veins.Ore o : k.ores) if (o.name.equals(ore)) return o;
        return null;
    }

    @Test
    public void aVeinIsFixedBySeedDimensionAndCell() {
        Veins.Placed a = Veins.veinAt(1, 0, 3, -2), b = Veins.veinAt(1, 0, 3, -2);
        assertEquals(a.x0 + " " + a.x1 + " " + a.z0 + " " + a.z1 + " " + a.y, b.x0 + " " + b.x1 + " " + b.z0 + " " + b.z1 + " " + b.y);
        assertSame(a.kind, b.kind);
        // For 20 cells along row 0 each string holds the vein's y, or '-' for no vein; changing
        // only the seed, or only the dimension, must change the string.
        StringBuilder seeds = new StringBuilder(), dims = new StringBuilder(), same = new StringBuilder();
        for (int c = 0; c < 20; c++) {
            same.append(Veins.veinAt(1, 0, c, 0) == null ? '-' : Veins.veinAt(1, 0, c, 0).y);
            seeds.append(Veins.veinAt(2, 0, c, 0) == null ? '-' : Veins.veinAt(2, 0, c, 0).y);
            dims.append(Veins.veinAt(1, 5, c, 0) == null ? '-' : Veins.veinAt(1, 5, c, 0).y);
        }
        assertNotEquals(same.toString(), seeds.toString());
        assertNotEquals(same.toString(), dims.toString());
    }

    @Test
    public void cellsFloorNegativeChunks() {
        // Cells are 3 chunks wide by default and chunks are floor-divided into them: -1 and -3
        // fall in cell -1 and -4 in cell -2, where truncating division would put -1 in cell 0.
        assertEquals(0, Veins.cellOf(2));
        assertEquals(1, Veins.cellOf(3));
        assertEquals(-1, Veins.cellOf(-1));
        assertEquals(-1, Veins.cellOf(-3));
        assertEquals(-2, Veins.cellOf(-4));
    }

    @Test
    public void coversAndDistance() {
        // The assertions show the arguments as x0 -6, x1 1, y 40, z0 10 and z1 25; x is (-6 + 1) /
        // 2, which Java truncates to -2.
        Veins.Placed v = new Veins.Placed(Veins.kinds().get(0), -6, 1, 40, 10, 25);
        assertEquals(-2, v.x);
        assertTrue(v.covers(1, 25, 0));
        assertFalse(v.covers(2, 25, 0));
        // With a margin of 4 the box reaches from x -10 to 5 and from z 6 to 29, so (5, 6) is
        // inside and x -11 is just outside.
        assertTrue(v.covers(5, 6, 4));
        assertFalse(v.covers(-11, 10, 4));
        assertEquals(0, v.distance(0, 12));
        // Distance is Euclidean to the box edge: (4, 29) is 3 past x1 and 4 past z1, which makes
        // 5.
        assertEquals(5, v.distance(4, 29));
        assertEquals(3, v.distance(-9, 24));
    }

    @Test
    public void aVeinStaysInsideItsCell() {
        for (int grid = 1; grid <= 4; grid++) {
            Veins.config.gridChunks = grid;
            // Spread is pushed to 40 for every type, and each box must still lie in its cell, from
            // c·grid·16 up to (c + 1)·grid·16 in x; z uses cell -c.
            for (VeinConfig.VeinType t : Veins.config.veins) t.spread = 40;
            for (int c = -10; c < 10; c++) {
                Veins.Placed v = Veins.veinAt(7, 0, c, -c);
                if (v == null) continue;
                String at = "grid " + grid + " cell " + c + ": ";
                assertTrue(at + v.x0, v.x0 >= c * grid * 16);
                assertTrue(at + v.x1, v.x1 < (c + 1) * grid * 16);
                assertTrue(at + v.z0, v.z0 >= -c * grid * 16);
                assertTrue(at + v.z1, v.z1 < (1 - c) * grid * 16);
            }
        }
    }

    @Test
    public void pickGoesByWeight() {
        Veins.Ore a = new Veins.Ore("a", other, 0, 3), b = new Veins.Ore("b", ic2, 0, 1);
        Veins.Kind k = new Veins.Kind(type("oreIron"), Arrays.asList(a, b));
        // The weights 3 and 1 give a bound of 4; draws 0 and 2 fall in a's span 0..2 and draw 3
        // falls in b's, so the expected picks are a, a, b.
        int[] draws = {0, 2, 3};
        Veins.Ore[] picked = new Veins.Ore[3];
        for (int i = 0; i < 3; i++) {
            int d = draws[i];
            picked[i] = k.pick(new Random() {
                @Override
                public int nextInt(int bound) {
                    assertEquals(4, bound);
                    return d;
                }
            });
        }
        assertEquals(Arrays.asList(a, a, b), Arrays.asList(picked));
    }

    @Test
    public void aDimensionBoostScalesHeightDensityAndEmptyChance() {
        VeinConfig.VeinType t = type("oreIron");
        assertEquals(8, Veins.height(0, t));
        // Dimension -100 raises iron from height 8 to 12 and from density 0.45 to 0.63, and
        // removes the empty-cell chance of 0.3.
        assertEquals(12, Veins.height(-100, t));
        assertEquals(0.45, Veins.density(0, t), 1e-9);
        assertEquals(0.63, Veins.density(-100, t), 1e-9);
        assertEquals(0.3, Veins.emptyChance(0), 1e-9);
        assertEquals(0.0, Veins.emptyChance(-100), 1e-9);
        VeinConfig.DimensionBoost b = new VeinConfig.DimensionBoost(4, "", -1, 0.01, 5, true);
        Veins.config.dimensionBoosts.add(b);
        // The boost added for dimension 4 gives height 1 and density 0.95 but keeps the default
        // empty chance of 0.3.
        assertEquals(1, Veins.height(4, t));
        assertEquals(0.95, Veins.density(4, t), 1e-9);
        assertEquals(0.3, Veins.emptyChance(4), 1e-9);
    }

    @Test
    public void resolvePrefersModsSkipsBlocksAndDropsTypesWithoutOre() {
        // With the default config, IC2's copper is chosen over Other's.
        assertSame(ic2, resolved("oreCopper").block);
        // the sulfur ore is Railcraft:ore@2, skipped by the defaults
        assertEquals(null, resolved("oreSulfur"));
        Veins.config.preferMods = Arrays.asList("Other");
        Veins.resolve();
        assertSame(other, resolved("oreCopper").block);
        // A bare block name skips every meta of that block, so Other's ore goes and IC2's copper
        // is chosen again.
        Veins.config.skipBlocks = Arrays.asList("Other:ore");
        Veins.resolve();
        assertSame(ic2, resolved("oreCopper").block);
        // Skips by block and meta, and by the "*" wildcard for a whole mod, together remove both
        // coppers.
        Veins.config.skipBlocks = Arrays.asList("Other:ore@0", "IC2:*");
        Veins.resolve();
        assertEquals(null, resolved("oreCopper"));
        // No uranium ore is registered, so the uranium type has no ore and is dropped.
        assertFalse(Veins.kinds().stream().anyMatch(k -> k.type.id.equals("uranium")));
        // copper's only ore in this pack is skipped: the type goes too
        assertFalse(Veins.kinds().stream().anyMatch(k -> k.type.id.equals("copper")));
        // The dictionary check compares the meta too: sulfur is registered only at meta 2.
        assertTrue(Veins.isDictionaryOre(railcraft, 2));
        assertFalse(Veins.isDictionaryOre(railcraft, 3));
    }
}
