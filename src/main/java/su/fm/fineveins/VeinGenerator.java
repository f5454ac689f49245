/*
 * Fills each new chunk with its part of the vein that Veins.veinAt derives for the chunk's cell,
 * then scatters pebbles near that vein. Every chunk of a cell gets the same vein, so each chunk
 * writes only where the vein rectangle overlaps its columns, in a vertical band around the vein's
 * y. One random, seeded from the chunk, drives both the ore fill and the pebbles.
 */
package su.fm.fineveins;

import cpw.mods.fml.common.IWorldGenerator;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;

/**
 * Places the part of the cell's vein that falls into the generated chunk,
 * and the pebbles above it.
 */
public final class VeinGenerator implements IWorldGenerator
{
    @Override
    public void generate(Random unused, int chunkX, int chunkZ, World world, IChunkProvider generator, IChunkProvider provider)
    {
        VeinConfig c = Veins.config;
        int dim = world.field_73011_w.field_76574_g;

        if (!c.enabled || !c.dimensions.contains(dim))
        {
            return;
        }

        // cellOf rounds down, so with four chunks per cell, chunk -1 lands in cell -1, not cell 0.
        Veins.Placed v = Veins.veinAt(Veins.seed(world), dim, Veins.cellOf(chunkX), Veins.cellOf(chunkZ));

        if (v == null)
        {
            return;
        }

        // The random passed in is ignored. Since ^ binds looser than +, the mix is seed ^
        // (chunkX*49632 + chunkZ*325176) ^ constant, so a chunk generates the same way again.
        Random r = new Random(Veins.seed(world) ^ (long)chunkX * 49632L + (long)chunkZ * 325176L ^ 0x2545F491L);
        VeinConfig.VeinType t = v.kind.type;
        int bx = chunkX * 16;
        int bz = chunkZ * 16;
        int height = Veins.height(dim, t);
        double density = Veins.density(dim, t);
        // The band is height layers around v.y, clamped to 1..250. For example, y 20 with height 9
        // gives 16..24, and y 3 with height 10 gives 1..7.
        int y0 = Math.max(1, v.y - height / 2);
        int y1 = Math.min(250, v.y - height / 2 + height - 1);

        // full density from 3 blocks inside the edge, thinning out towards the rims

        for (int x = Math.max(bx, v.x0); x <= Math.min(bx + 15, v.x1); x++)
        {
            for (int z = Math.max(bz, v.z0); z <= Math.min(bz + 15, v.z1); z++)
            {
                int edge = Math.min(Math.min(x - v.x0, v.x1 - x), Math.min(z - v.z0, v.z1 - z));
                // By depth from the rim the factor is 0.55, 0.7, 0.85, then 1.0, so density 0.5
                // gives 0.275 on the rim.
                double chance = density * (0.4 + 0.6 * Math.min(1.0, (edge + 1) / 4.0));

                for (int y = y0; y <= y1; y++)
                {
                    // A draw is used for every block of the band, but pick draws only where the
                    // block is replaceable, so the terrain shifts all later draws.
                    if (r.nextDouble() < chance)
                    {
                        Block here = world.func_147439_a(x, y, z);

                        if (here.isReplaceableOreGen(world, x, y, z, Blocks.field_150348_b))
                        {
                            Veins.Ore ore = v.kind.pick(r);
                            world.func_147465_d(x, y, z, ore.block, ore.meta, 2);
                        }
                    }
                }
            }
        }

        VeinConfig.DimensionBoost b = Veins.boost(dim);

        // A dimension without a boost still gets pebbles.
        if (b == null || b.pebbles)
        {
            pebbles(world, r, chunkX, chunkZ, v);
        }
    }

    private static void pebbles(World world, Random r, int chunkX, int chunkZ, Veins.Placed v)
    {
        for (int i = 0; i < Veins.config.pebblesPerChunk; i++)
        {
            int x = chunkX * 16 + r.nextInt(16);
            int z = chunkZ * 16 + r.nextInt(16);

            // Only columns within 4 blocks of the vein rectangle get a pebble, and misses still
            // count toward pebblesPerChunk.
            if (!v.covers(x, z, 4))
            {
                continue;
            }

            int y = world.func_72825_h(x, z);

            if (y <= 1 || y >= 255 || !world.func_147437_c(x, y, z))
            {
                continue;
            }

            Block below = world.func_147439_a(x, y - 1, z);

            if (!below.func_149688_o().func_76220_a() || !below.func_149662_c() || below.func_149688_o().func_76224_d())
            {
                continue;
            }

            // The pebble always shows the first ore of the kind, not a weighted pick.
            Veins.Ore show = v.kind.ores.get(0);

            world.func_147465_d(x, y, z, FineVeins.pebble, 0, 2);

            TilePebble tile = (TilePebble)world.func_147438_o(x, y, z);

            if (tile != null)
            {
                tile.set(show.block, show.meta);
            }
        }
    }
}
