// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.world;

public class WorldProvider {
    public final int field_76574_g;

    public WorldProvider(int dimension) {
        this.field_76574_g = dimension;
    }
}
