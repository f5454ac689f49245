// Stand-in for NotEnoughItems (not the real class): only what FineVeins calls.
package codechicken.nei;

import net.minecraft.item.ItemStack;

public class PositionedStack {
    public final ItemStack item;
    public final int relx, rely;

    public PositionedStack(Object stack, int x, int y) {
        this.item = (ItemStack) stack;
        this.relx = x;
        this.rely = y;
    }
}
