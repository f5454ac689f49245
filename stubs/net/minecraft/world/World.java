// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.storage.WorldInfo;

/** A flat world: stone below y 64, air from 64 up, and whatever was set since, kept per chunk column. */
public abstract class World implements IBlockAccess {
    public final WorldProvider field_73011_w;
    public boolean field_72995_K;
    private final WorldInfo info;
    private final Map<Long, Block[]> blocks = new HashMap<>();
    private final Map<Long, byte[]> metas = new HashMap<>();
    private final Map<Long, TileEntity> tiles = new HashMap<>();

    protected World(int dimension, long seed) {
        this.field_73011_w = new WorldProvider(dimension);
        this.info = new WorldInfo(seed);
    }

    public WorldInfo func_72912_H() {
        return info;
    }

    private static long column(int x, int z) {
        return (long) (x >> 4) << 32 | (z >> 4) & 0xffffffffL;
    }

    private static int index(int x, int y, int z) {
        return y << 8 | (z & 15) << 4 | x & 15;
    }

    private static long pos(int x, int y, int z) {
        return ((long) x & 0x3ffffff) << 34 | ((long) z & 0x3ffffff) << 8 | y;
    }

    /** Loads the chunk of a block before it is read or written; only a server world has chunks to load. */
    protected void loadChunk(int x, int z) {}

    public Block func_147439_a(int x, int y, int z) {
        if (y < 0 || y > 255) return Blocks.field_150350_a;
        loadChunk(x, z);
        Block[] c = blocks.get(column(x, z));
        Block b = c == null ? null : c[index(x, y, z)];
        return b != null ? b : y < 64 ? Blocks.field_150348_b : Blocks.field_150350_a;
    }

    public int func_72805_g(int x, int y, int z) {
        loadChunk(x, z);
        byte[] c = y < 0 || y > 255 ? null : metas.get(column(x, z));
        return c == null ? 0 : c[index(x, y, z)];
    }

    public boolean func_147465_d(int x, int y, int z, Block block, int meta, int flags) {
        if (y < 0 || y > 255) return false;
        loadChunk(x, z);
        blocks.computeIfAbsent(column(x, z), k -> new Block[65536])[index(x, y, z)] = block;
        metas.computeIfAbsent(column(x, z), k -> new byte[65536])[index(x, y, z)] = (byte) meta;
        tiles.remove(pos(x, y, z));
        if (block instanceof BlockContainer) {
            TileEntity t = ((BlockContainer) block).func_149915_a(this, meta);
            t.field_145850_b = this;
            t.field_145851_c = x;
            t.field_145848_d = y;
            t.field_145849_e = z;
            tiles.put(pos(x, y, z), t);
        }
        return true;
    }

    @Override
    public TileEntity func_147438_o(int x, int y, int z) {
        loadChunk(x, z);
        return tiles.get(pos(x, y, z));
    }

    public boolean func_147437_c(int x, int y, int z) {
        return func_147439_a(x, y, z).func_149688_o() == Material.field_151579_a;
    }

    /** The first free y above the ground. */
    public int func_72825_h(int x, int z) {
        int y = 256;
        while (y > 0 && func_147437_c(x, y - 1, z)) y--;
        return y;
    }

    public int func_72976_f(int x, int z) {
        return func_72825_h(x, z);
    }

    /** Sends the block to clients; nothing to do in one JVM. */
    public void func_147471_g(int x, int y, int z) {}
}
