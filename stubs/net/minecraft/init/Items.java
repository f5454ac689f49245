// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {
    public static final Item field_151045_i = reg("diamond");
    public static final Item field_151111_aL = reg("compass");
    public static final Item field_151055_y = reg("stick");
    public static final Item field_151042_j = reg("iron_ingot");

    private static Item reg(String name) {
        Item i = new Item().func_77655_b(name);
        Item.field_150901_e.register("minecraft:" + name, i);
        return i;
    }
}
