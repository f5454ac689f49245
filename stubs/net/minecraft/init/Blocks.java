// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;

/** The vanilla blocks FineVeins names, and the vanilla ores that Forge's ore dictionary lists. */
public class Blocks {
    public static final Block field_150350_a = reg("air", new Block(Material.field_151579_a) {
        @Override
        public boolean func_149662_c() {
            return false;
        }
    });
    public static final Block field_150348_b = reg("stone", new Block(Material.field_151576_e).func_149663_c("stone"));

    static {
        String[][] ores = {{"iron_ore", "oreIron"}, {"gold_ore", "oreGold"}, {"coal_ore", "oreCoal"},
            {"diamond_ore", "oreDiamond"}, {"emerald_ore", "oreEmerald"}, {"lapis_ore", "oreLapis"},
            {"redstone_ore", "oreRedstone"}};
        for (String[] o : ores) reg(o[0], new Block(Material.field_151576_e).func_149663_c(o[1]));
    }

    private static Block reg(String name, Block b) {
        b.func_149658_d(name);
        Block.field_149771_c.register("minecraft:" + name, b);
        if (b.func_149688_o() != Material.field_151579_a) Item.field_150901_e.register("minecraft:" + name, new ItemBlock(b));
        return b;
    }
}
