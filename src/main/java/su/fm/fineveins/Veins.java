package su.fm.fineveins;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.oredict.OreDictionary;

/**
 * The ore veins of the pack, derived from the config and the ore dictionary.
 *
 * The world is cut into cells along the generation grid; every cell either
 * has nothing or a vein, the vein type and position come from a random based
 * on the seed, the dimension and the cell coordinates, so the veins are fixed
 * for the whole world and any chunk can be checked for a vein without
 * generating the rest of the chunks first.
 */
public final class Veins
{
    public static VeinConfig config;

    /** An ore block of the pack with the weight inside its vein. */
    public static final class Ore
    {
        public final String name;
        public final Block block;
        public final int meta;
        final int weight;

        public int weight()
        {
            return this.weight;
        }

        Ore(String name, Block block, int meta, int weight)
        {
            this.name = name;
            this.block = block;
            this.meta = meta;
            this.weight = weight;
        }

        /** The item name, the ore dictionary name as a fallback. */
        public String displayName()
        {
            try
            {
                return new ItemStack(this.block, 1, this.meta).func_82833_r();
            }
            catch (RuntimeException e)
            {
                return this.name;
            }
        }
    }

    /** A resolved vein type: the config one plus the actual blocks. */
    public static final class Kind
    {
        public final VeinConfig.VeinType type;
        public final List<Ore> ores;
        final int totalWeight;

        Kind(VeinConfig.VeinType type, List<Ore> ores)
        {
            this.type = type;
            this.ores = ores;

            int t = 0;

            for (Ore o : ores)
            {
                t += o.weight;
            }

            this.totalWeight = t;
        }

        /**
         * nextInt throws on 0. resolve keeps only kinds that have an ore of positive weight, so
         * the total is at least 1. With weights 3 and 1, draws 0..2 pick the first ore and draw 3
         * picks the second.
         */
        Ore pick(Random r)
        {
            int n = r.nextInt(this.totalWeight);

            for (Ore o : this.ores)
            {
                n -= o.weight;

                if (n < 0)
                {
                    return o;
                }
            }

            return this.ores.get(0);
        }
    }

    /** A vein placed in the world. */
    public static final class Placed
    {
        public final Kind kind;
        public final int x;
        public final int y;
        public final int z;
        public final int x0;
        public final int x1;
        public final int z0;
        public final int z1;

        Placed(Kind kind, int x0, int x1, int y, int z0, int z1)
        {
            this.kind = kind;
            this.x0 = x0;
            this.x1 = x1;
            this.z0 = z0;
            this.z1 = z1;
            // Integer division rounds toward zero: x0 -6 and x1 1 give a centre of -2.
            this.x = (x0 + x1) / 2;
            this.y = y;
            this.z = (z0 + z1) / 2;
        }

        /** Whether the block column lies within the vein area widened by the margin. */
        public boolean covers(int bx, int bz, int margin)
        {
            // The bounds are inclusive, so margin 0 covers exactly the vein columns.
            return bx >= this.x0 - margin && bx <= this.x1 + margin && bz >= this.z0 - margin && bz <= this.z1 + margin;
        }

        /** The distance in blocks from the vein area to the column, 0 inside of it. */
        public int distance(int bx, int bz)
        {
            int dx = Math.max(0, Math.max(this.x0 - bx, bx - this.x1));
            int dz = Math.max(0, Math.max(this.z0 - bz, bz - this.z1));

            // Euclidean distance to the nearest column of the area, rounded: dx 3 and dz 4 give 5.
            return (int)Math.round(Math.sqrt((double)dx * dx + (double)dz * dz));
        }
    }

    private static final List<Kind> kinds = new ArrayList<Kind>();

    private static int totalWeight;

    /**
     * The blocks of the ore dictionary names starting with "ore", with a bit
     * per metadata (all bits for the wildcard).
     */
    private static final Map<Block, Long> DICTIONARY_ORES = new IdentityHashMap<Block, Long>();

    private Veins()
    {}

    public static List<Kind> kinds()
    {
        return kinds;
    }

    /**
     * Resolves the ore names of the config to blocks from the ore dictionary,
     * preferring the mods of the preferred list and leaving out the skipped
     * blocks; a vein type without any ore in the pack is not generated.
     */
    static void resolve()
    {
        // Everything is rebuilt from scratch, so a second call does not add kinds twice.
        kinds.clear();
        DICTIONARY_ORES.clear();
        totalWeight = 0;

        for (String name : OreDictionary.getOreNames())
        {
            if (name.startsWith("ore"))
            {
                for (ItemStack s : OreDictionary.getOres(name))
                {
                    Block b = s.func_77973_b() instanceof ItemBlock ? Block.func_149634_a(s.func_77973_b()) : null;

                    if (b != null)
                    {
                        int meta = s.func_77960_j() == OreDictionary.WILDCARD_VALUE ? -1 : s.func_77960_j();
                        // A wildcard sets all 64 bits. Otherwise metadata 1 and 65 share the same
                        // bit.
                        long bits = meta < 0 ? -1L : (1L << (meta & 63));
                        Long old = DICTIONARY_ORES.get(b);
                        DICTIONARY_ORES.put(b, old == null ? bits : (old | bits));
                    }
                }
            }
        }

        Map<String, Ore> cache = new HashMap<String, Ore>();

        for (VeinConfig.VeinType t : config.veins)
        {
            List<Ore> ores = new ArrayList<Ore>();

            for (VeinConfig.OreShare share : t.ores)
            {
                // A failed lookup is cached as null too, so each ore name is resolved only once.
                Ore ore = cache.containsKey(share.ore) ? cache.get(share.ore) : blockFor(share.ore);
                cache.put(share.ore, ore);

                if (ore != null && share.weight > 0)
                {
                    // This is a copy of the resolved block carrying this vein's share. The cached
                    // entry always has weight 1.
                    ores.add(new Ore(ore.name, ore.block, ore.meta, share.weight));
                }
            }

            // Types with no weight are dropped here, so that veinAt's nextInt(totalWeight) and
            // pick never see 0.
            if (ores.isEmpty() || t.weight <= 0)
            {
                FineVeins.LOG.info("Vein " + t.id + " has no ore in this pack, not generated");
                continue;
            }

            kinds.add(new Kind(t, ores));
            totalWeight += t.weight;

            StringBuilder line = new StringBuilder();

            for (Ore o : ores)
            {
                line.append(' ').append(o.name).append('=').append(GameRegistry.findUniqueIdentifierFor(o.block)).append('@').append(o.meta);
            }

            FineVeins.LOG.info("Vein " + t.id + ":" + line);
        }
    }

    private static Ore blockFor(String name)
    {
        Ore best = null;
        int bestRank = Integer.MAX_VALUE;

        for (ItemStack s : OreDictionary.getOres(name))
        {
            if (!(s.func_77973_b() instanceof ItemBlock))
            {
                continue;
            }

            Block b = Block.func_149634_a(s.func_77973_b());
            GameRegistry.UniqueIdentifier id = GameRegistry.findUniqueIdentifierFor(b);

            if (id == null)
            {
                continue;
            }

            // A wildcard stack resolves to metadata 0.
            int meta = s.func_77960_j() == OreDictionary.WILDCARD_VALUE ? 0 : s.func_77960_j();
            String full = id.modId + ":" + id.name;

            // Entries are skipped by "mod:block", by "mod:block@meta", or for a whole mod by
            // "mod:*".
            if (config.skipBlocks.contains(full) || config.skipBlocks.contains(full + "@" + meta) || config.skipBlocks.contains(id.modId + ":*"))
            {
                continue;
            }

            int rank = config.preferMods.indexOf(id.modId);
            // Mods that are not listed rank 1000, after every listed mod. Because the comparison
            // is strict, the first stack seen wins a tie.
            rank = rank < 0 ? 1000 : rank;

            if (rank < bestRank)
            {
                bestRank = rank;
                best = new Ore(name, b, meta, 1);
            }
        }

        return best;
    }

    /** Whether the block with the metadata belongs to an ore dictionary name starting with "ore". */
    public static boolean isDictionaryOre(Block b, int meta)
    {
        Long bits = DICTIONARY_ORES.get(b);

        // The same folding as in resolve: metadata 65 tests the bit of 1.
        return bits != null && (bits & (1L << (meta & 63))) != 0;
    }

    public static VeinConfig.DimensionBoost boost(int dim)
    {
        if (config.dimensionBoosts != null)
        {
            for (VeinConfig.DimensionBoost b : config.dimensionBoosts)
            {
                if (b != null && b.dimension == dim)
                {
                    return b;
                }
            }
        }

        return null;
    }

    public static int height(int dim, VeinConfig.VeinType t)
    {
        VeinConfig.DimensionBoost b = boost(dim);

        // A boosted height is at least 1: 8 * 0.5 gives 4, but 1 * 0.3 rounds to 0 and becomes 1.
        return b == null ? t.height : Math.max(1, (int)Math.round(t.height * b.heightMul));
    }

    public static double density(int dim, VeinConfig.VeinType t)
    {
        VeinConfig.DimensionBoost b = boost(dim);

        // A boosted density is capped at 0.95, so even the middle of a vein keeps some non-ore
        // blocks.
        return b == null ? t.density : Math.min(0.95, t.density * b.densityMul);
    }

    static double emptyChance(int dim)
    {
        VeinConfig.DimensionBoost b = boost(dim);

        // A negative empty chance in a boost means "use the global one".
        return b != null && b.emptyChance >= 0.0 ? b.emptyChance : config.emptyChance;
    }

    public static long seed(World w)
    {
        return w.func_72912_H().func_76063_b();
    }

    public static int cellOf(int chunk)
    {
        // floorDiv keeps negative chunks in their own cell: with 4 chunks per cell, chunk -1 is
        // cell -1, not 0.
        return Math.floorDiv(chunk, config.gridChunks);
    }

    /**
     * The vein of the cell or null: empty with the empty chance of the
     * dimension, otherwise a vein type by weight with its own reach and height.
     */
    public static Placed veinAt(long seed, int dimension, int cellX, int cellZ)
    {
        if (kinds.isEmpty())
        {
            return null;
        }

        // Since ^ binds looser than +, this is the seed XOR the sum of the three terms, XOR the
        // constant. The order of the draws below (empty, kind, x0, x1, z0, z1, y) fixes where the
        // veins lie, so reordering them moves every vein in existing worlds.
        Random r = new Random(seed ^ (long)cellX * 341873128712L + (long)cellZ * 132897987541L + (long)dimension * 7919L ^ 0x5DEECE66DL);

        // the first value is skipped
        r.nextInt();

        if (r.nextDouble() < emptyChance(dimension))
        {
            return null;
        }

        int n = r.nextInt(totalWeight);
        Kind kind = kinds.get(0);

        for (Kind k : kinds)
        {
            n -= k.type.weight;

            if (n < 0)
            {
                kind = k;
                break;
            }
        }

        int grid = config.gridChunks;
        // The spread is capped at the cell's room on the east and south of the core, the smaller
        // side: 3 or 4 chunks per cell allow at most 16, and 1 or 2 chunks per cell allow 0.
        int s = Math.max(0, Math.min(kind.type.spread, (grid - 1) / 2 * 16));
        // The 16x16 core lies on the middle chunk of the cell: for cell 0 with 4 chunks per cell,
        // that is blocks 32..47. Each side then extends 0..s blocks.
        int cx = (cellX * grid + grid / 2) * 16;
        int cz = (cellZ * grid + grid / 2) * 16;
        int x0 = cx - r.nextInt(s + 1);
        int x1 = cx + 15 + r.nextInt(s + 1);
        int z0 = cz - r.nextInt(s + 1);
        int z1 = cz + 15 + r.nextInt(s + 1);
        // y lies in yMin..yMax inclusive. If yMax is below yMin, y is always yMin.
        int y = kind.type.yMin + r.nextInt(Math.max(1, kind.type.yMax - kind.type.yMin + 1));

        return new Placed(kind, x0, x1, y, z0, z1);
    }
}
