// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.world.gen.feature;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

public class WorldGenMinable {
    private Block field_150519_a;
    private int mineableBlockMeta;
    private final int count;

    public WorldGenMinable(Block block, int meta, int count) {
        this.field_150519_a = block;
        this.mineableBlockMeta = meta;
        this.count = count;
    }

    /** Places a small cluster of the block into stone, walking from the given position. */
    public boolean func_76484_a(World world, Random random, int x, int y, int z) {
        for (int i = 0; i < count; i++) {
            if (world.func_147439_a(x, y, z).isReplaceableOreGen(world, x, y, z, Blocks.field_150348_b))
                world.func_147465_d(x, y, z, field_150519_a, mineableBlockMeta, 2);
            x += random.nextInt(3) - 1;
            y += random.nextInt(3) - 1;
            z += random.nextInt(3) - 1;
        }
        return true;
    }
}
