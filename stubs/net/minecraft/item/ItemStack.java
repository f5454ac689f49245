// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;

public final class ItemStack {
    public int field_77994_a;
    private final Item item;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1, 0);
    }

    public ItemStack(Block block, int size, int meta) {
        this(Item.func_150898_a(block), size, meta);
    }

    public ItemStack(Item item, int size, int meta) {
        this.item = item;
        this.field_77994_a = size;
        this.damage = meta;
    }

    public Item func_77973_b() {
        return item;
    }

    public int func_77960_j() {
        return damage;
    }

    /** Wears the stack: past its maximum damage one item of it breaks. */
    public void func_77972_a(int amount, EntityPlayer player) {
        if (item.func_77612_l() <= 0) return;
        damage += amount;
        if (damage > item.func_77612_l()) {
            field_77994_a--;
            damage = 0;
        }
    }

    public String func_77977_a() {
        return item instanceof ItemBlock ? ((ItemBlock) item).field_150939_a.func_149739_a() : item.func_77658_a();
    }

    /** The display name; with no language loaded here, Minecraft shows the translation key. */
    public String func_82833_r() {
        return func_77977_a() + ".name";
    }
}
