// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.world.World;

/**
 * Setters store into fields and return the item so calls chain, and the static registry holds
 * items by name.
 */
public class Item {
    public static final RegistryNamespaced field_150901_e = new RegistryNamespaced();

    private int maxStack = 64, maxDamage;
    private String name, texture;
    public CreativeTabs tab;

    /** The ItemBlock registered under the block's name. */
    public static Item func_150898_a(Block b) {
        Object o = field_150901_e.func_82594_a(Block.field_149771_c.func_148750_c(b));
        return o instanceof Item ? (Item) o : null;
    }

    public Item func_77625_d(int n) {
        maxStack = n;
        return this;
    }

    public Item func_77656_e(int n) {
        maxDamage = n;
        return this;
    }

    public int func_77612_l() {
        return maxDamage;
    }

    public Item func_77655_b(String name) {
        this.name = name;
        return this;
    }

    public String func_77658_a() {
        return "item." + name;
    }

    public Item func_111206_d(String texture) {
        this.texture = texture;
        return this;
    }

    public Item func_77637_a(CreativeTabs tab) {
        this.tab = tab;
        return this;
    }

    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        return stack;
    }
}
