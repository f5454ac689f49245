// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.entity.player;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;

public abstract class EntityPlayer implements ICommandSender {
    public World field_70170_p;
    public double field_70165_t, field_70163_u, field_70161_v;
    private final UUID id;
    private ItemStack held;
    private final Map<Integer, PotionEffect> effects = new HashMap<>();

    protected EntityPlayer(World world, UUID id) {
        this.field_70170_p = world;
        this.id = id;
    }

    public UUID func_110124_au() {
        return id;
    }

    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void func_70690_d(PotionEffect effect) {
        // Replaces a same-id effect, where Minecraft combines the two.
        effects.put(effect.id, effect);
    }

    public boolean func_82165_m(int potion) {
        return effects.containsKey(potion);
    }

    public ItemStack func_70694_bm() {
        return held;
    }

    /** Slot 0 is the held item. */
    public void func_70062_b(int slot, ItemStack stack) {
        // Other slots, armour in Minecraft, are ignored.
        if (slot == 0) held = stack;
    }
}
