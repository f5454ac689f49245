// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.world;

import net.minecraft.world.gen.ChunkProviderServer;

public class WorldServer extends World {
    public final ChunkProviderServer field_73059_b = new ChunkProviderServer(this);

    public WorldServer(int dimension, long seed) {
        super(dimension, seed);
    }

    @Override
    protected void loadChunk(int x, int z) {
        field_73059_b.loadFor(x >> 4, z >> 4);
    }
}
