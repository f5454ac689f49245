// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.world.storage;

public class WorldInfo {
    private final long seed;

    public WorldInfo(long seed) {
        this.seed = seed;
    }

    public long func_76063_b() {
        return seed;
    }
}
