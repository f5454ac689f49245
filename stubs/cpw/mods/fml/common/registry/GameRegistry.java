// Stand-in for Forge Mod Loader 1.7.10 (not the real class): only what FineVeins calls.
package cpw.mods.fml.common.registry;

import cpw.mods.fml.common.IWorldGenerator;
import cpw.mods.fml.common.Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;

/**
 * Keeps registrations in static collections; recipes stay raw arguments, never built into crafting
 * recipes as FML does.
 */
public class GameRegistry {
    public static final class UniqueIdentifier {
        public final String modId, name;

        UniqueIdentifier(String full) {
            int i = full.indexOf(':');
            this.modId = full.substring(0, i);
            this.name = full.substring(i + 1);
        }

        @Override
        public String toString() {
            return modId + ":" + name;
        }
    }

    public static final Map<String, Class<? extends TileEntity>> tileEntities = new HashMap<>();
    /** Shaped recipes: the output, then the pattern and its keys. */
    public static final List<Object[]> recipes = new ArrayList<>();
    private static final List<IWorldGenerator> generators = new ArrayList<>();
    private static final Map<IWorldGenerator, Integer> weights = new HashMap<>();

    public static Block registerBlock(Block block, String name) {
        String full = Loader.activeModId + ":" + name;
        Block.field_149771_c.register(full, block);
        Item.field_150901_e.register(full, new ItemBlock(block));
        return block;
    }

    public static void registerItem(Item item, String name) {
        Item.field_150901_e.register(Loader.activeModId + ":" + name, item);
    }

    public static void registerTileEntity(Class<? extends TileEntity> type, String id) {
        tileEntities.put(id, type);
    }

    public static void registerWorldGenerator(IWorldGenerator generator, int weight) {
        weights.put(generator, weight);
        generators.add(generator);
        generators.sort((a, b) -> Integer.compare(weights.get(a), weights.get(b)));
    }

    public static void addShapedRecipe(ItemStack output, Object... params) {
        recipes.add(new Object[] {output, params});
    }

    public static UniqueIdentifier findUniqueIdentifierFor(Block block) {
        String name = Block.field_149771_c.func_148750_c(block);
        return name == null ? null : new UniqueIdentifier(name);
    }

    /** Runs every world generator on a new chunk, in weight order. */
    public static void generateWorld(int chunkX, int chunkZ, World world, IChunkProvider generator, IChunkProvider provider) {
        long seed = world.func_72912_H().func_76063_b();
        // Each generator gets a fresh Random from this stub's own seed formula, not FML's, so
        // generators draw other numbers than under FML for the same world seed.
        for (IWorldGenerator g : generators)
            g.generate(new Random(seed ^ chunkX * 0x5DEECE66DL ^ chunkZ * 31L), chunkX, chunkZ, world, generator, provider);
    }
}
