// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.world.gen;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.registry.GameRegistry;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.feature.WorldGenMinable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.terraingen.OreGenEvent.GenerateMinable;

public class ChunkProviderServer implements IChunkProvider {
    private static final Object[][] ORES = {{GenerateMinable.EventType.COAL, "coal_ore"},
        {GenerateMinable.EventType.IRON, "iron_ore"}, {GenerateMinable.EventType.GOLD, "gold_ore"},
        {GenerateMinable.EventType.REDSTONE, "redstone_ore"}, {GenerateMinable.EventType.DIAMOND, "diamond_ore"},
        {GenerateMinable.EventType.LAPIS, "lapis_ore"}};

    private final WorldServer world;
    private final Set<Long> loaded = new HashSet<>();
    private int decorating;

    public ChunkProviderServer(WorldServer world) {
        this.world = world;
    }

    /**
     * Loads the chunk of a block that is read or written. A chunk that decoration strays into is
     * loaded too, but not one that its own decoration strays into, so loads do not run on.
     */
    public void loadFor(int cx, int cz) {
        if (decorating < 2) func_73158_c(cx, cz);
    }

    /**
     * Loads a chunk. The first time, it is decorated as Minecraft and FML do: each vanilla ore
     * unless OreGenEvent denies it, then every registered world generator.
     */
    public void func_73158_c(int cx, int cz) {
        if (!loaded.add((long) cx << 32 | cz & 0xffffffffL)) return;
        decorating++;
        Random r = new Random(world.func_72912_H().func_76063_b() ^ cx * 341873128712L ^ cz * 132897987541L);
        for (Object[] o : ORES) {
            GenerateMinable e = new GenerateMinable(world, (GenerateMinable.EventType) o[0]);
            MinecraftForge.ORE_GEN_BUS.post(e);
            if (e.getResult() != Event.Result.DENY) new WorldGenMinable(Block.func_149684_b((String) o[1]), 0, 4)
                .func_76484_a(world, r, cx * 16 + r.nextInt(16), 5 + r.nextInt(50), cz * 16 + r.nextInt(16));
        }
        GameRegistry.generateWorld(cx, cz, world, this, this);
        decorating--;
    }
}
