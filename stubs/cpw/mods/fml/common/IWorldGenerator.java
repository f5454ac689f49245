// Stand-in for Forge Mod Loader 1.7.10 (not the real class): only what FineVeins calls.
package cpw.mods.fml.common;

import java.util.Random;

import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;

public interface IWorldGenerator {
    void generate(Random random, int chunkX, int chunkZ, World world, IChunkProvider generator, IChunkProvider provider);
}
