// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.util.IIcon;

/** Records the boxes it is asked to draw: the icon, the bounds and the tint. */
public class RenderBlocks {
    public static final class Box {
        public final IIcon icon;
        public final double[] bounds;
        public final float[] color;

        Box(IIcon icon, double[] bounds, float[] color) {
            this.icon = icon;
            this.bounds = bounds;
            this.color = color;
        }
    }

    public final List<Box> drawn = new ArrayList<>();
    private IIcon override;
    private double[] bounds = {0, 0, 0, 1, 1, 1};

    public void func_147757_a(IIcon icon) {
        override = icon;
    }

    public void func_147771_a() {
        override = null;
    }

    public void func_147782_a(double x0, double y0, double z0, double x1, double y1, double z1) {
        bounds = new double[] {x0, y0, z0, x1, y1, z1};
    }

    public boolean func_147784_q(Block block, int x, int y, int z) {
        // Stores a null tint, where Minecraft tints the block by its own colour multiplier.
        drawn.add(new Box(override, bounds, null));
        return true;
    }

    public boolean func_147736_d(Block block, int x, int y, int z, float r, float g, float b) {
        drawn.add(new Box(override, bounds, new float[] {r, g, b}));
        return true;
    }
}
