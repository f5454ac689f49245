// Stand-in for Minecraft Forge 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;

public class OreDictionary {
    public static final int WILDCARD_VALUE = 32767;

    private static final List<String> names = new ArrayList<>();
    private static final List<List<ItemStack>> stacks = new ArrayList<>();

    static {
        // The vanilla ores, registered as Forge does.
        Blocks.field_150348_b.getClass();
        // Forge registers many more vanilla names, such as wood and gems; here only these seven
        // ores.
        String[][] vanilla = {{"oreIron", "iron_ore"}, {"oreGold", "gold_ore"}, {"oreCoal", "coal_ore"},
            {"oreDiamond", "diamond_ore"}, {"oreEmerald", "emerald_ore"}, {"oreLapis", "lapis_ore"},
            {"oreRedstone", "redstone_ore"}};
        for (String[] v : vanilla) registerOre(v[0], new ItemStack(Block.func_149684_b(v[1]), 1, WILDCARD_VALUE));
    }

    public static void registerOre(String name, ItemStack stack) {
        int id = getOreID(name);
        stacks.get(id).add(stack);
    }

    private static int getOreID(String name) {
        int id = names.indexOf(name);
        if (id < 0) {
            names.add(name);
            stacks.add(new ArrayList<>());
            id = names.size() - 1;
        }
        return id;
    }

    public static String[] getOreNames() {
        return names.toArray(new String[0]);
    }

    /**
     * An unknown name yields a fresh empty list and stays unregistered, unlike Forge, which adds
     * it as a new name.
     */
    public static List<ItemStack> getOres(String name) {
        int id = names.indexOf(name);
        return id < 0 ? new ArrayList<>() : stacks.get(id);
    }

    public static String getOreName(int id) {
        return id >= 0 && id < names.size() ? names.get(id) : "Unknown";
    }

    /** The names the stack is registered under, by item and meta (or the wildcard). */
    public static int[] getOreIDs(ItemStack stack) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < stacks.size(); i++)
            for (ItemStack s : stacks.get(i))
                if (s.func_77973_b() == stack.func_77973_b()
                        && (s.func_77960_j() == WILDCARD_VALUE || s.func_77960_j() == stack.func_77960_j())) {
                    ids.add(i);
                    break;
                }
        int[] a = new int[ids.size()];
        for (int i = 0; i < a.length; i++) a[i] = ids.get(i);
        return a;
    }
}
