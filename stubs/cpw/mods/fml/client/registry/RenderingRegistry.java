// Stand-in for Forge Mod Loader 1.7.10 (not the real class): only what FineVeins calls.
package cpw.mods.fml.client.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.world.IBlockAccess;

public class RenderingRegistry {
    private static int next = 42;
    private static final Map<Integer, ISimpleBlockRenderingHandler> handlers = new HashMap<>();

    public static int getNextAvailableRenderId() {
        return next++;
    }

    public static void registerBlockHandler(ISimpleBlockRenderingHandler handler) {
        handlers.put(handler.getRenderId(), handler);
    }

    /** What Minecraft's block renderer does for a render type it does not know. */
    public static boolean renderWorldBlock(RenderBlocks renderer, IBlockAccess world, int x, int y, int z, Block block, int modelId) {
        ISimpleBlockRenderingHandler h = handlers.get(modelId);
        return h != null && h.renderWorldBlock(world, x, y, z, block, modelId, renderer);
    }
}
