// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.util.IIcon;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.world.World;

public class Block {
    public static final RegistryNamespaced field_149771_c = new RegistryNamespaced();

    private final Material material;
    private String name, texture;
    private final IIcon icon = () -> texture;
    public float hardness;
    public final double[] bounds = {0, 0, 0, 1, 1, 1};

    public Block(Material material) {
        this.material = material;
    }

    public static Block func_149684_b(String name) {
        Object o = field_149771_c.func_82594_a(name);
        return o instanceof Block ? (Block) o : null;
    }

    public static int func_149682_b(Block b) {
        return field_149771_c.func_148757_b(b);
    }

    public static Block func_149634_a(Item item) {
        return item instanceof ItemBlock ? ((ItemBlock) item).field_150939_a : null;
    }

    public Material func_149688_o() {
        return material;
    }

    public boolean func_149662_c() {
        return true;
    }

    public boolean func_149686_d() {
        return true;
    }

    public int func_149645_b() {
        return 0;
    }

    public Block func_149711_c(float hardness) {
        // Only the hardness is stored; Minecraft also raises the blast resistance to at least five
        // times it.
        this.hardness = hardness;
        return this;
    }

    public Block func_149658_d(String texture) {
        this.texture = texture;
        return this;
    }

    public Block func_149663_c(String name) {
        this.name = name;
        return this;
    }

    public String func_149739_a() {
        return "tile." + name;
    }

    public void func_149676_a(float x0, float y0, float z0, float x1, float y1, float z1) {
        double[] b = {x0, y0, z0, x1, y1, z1};
        System.arraycopy(b, 0, bounds, 0, 6);
    }

    /** The icon of a side: here one named by the block's texture, since nothing is drawn. */
    public IIcon func_149691_a(int side, int meta) {
        return icon;
    }

    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
        return false;
    }

    public boolean isReplaceableOreGen(World world, int x, int y, int z, Block target) {
        return this == target;
    }
}
