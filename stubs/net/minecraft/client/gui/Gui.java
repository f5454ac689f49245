// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.client.gui;

public class Gui {
    public static void func_73734_a(int x0, int y0, int x1, int y1, int color) {}
}
