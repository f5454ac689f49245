// Stand-in for Minecraft Forge 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraftforge.common;

import java.io.File;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

public class DimensionManager {
    public static WorldServer getWorld(int dimension) {
        MinecraftServer s = MinecraftServer.func_71276_C();
        return s == null ? null : s.worlds.get(dimension);
    }

    /** Makes the world of a registered dimension (the overworld, the Nether, the End): a new flat world with the server's seed. */
    public static void initDimension(int dimension) {
        MinecraftServer s = MinecraftServer.func_71276_C();
        if (dimension >= -1 && dimension <= 1) s.worlds.put(dimension, new WorldServer(dimension, s.seed));
    }

    public static File getCurrentSaveRootDirectory() {
        MinecraftServer s = MinecraftServer.func_71276_C();
        return s == null ? null : s.save;
    }
}
