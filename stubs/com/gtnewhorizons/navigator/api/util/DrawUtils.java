// Stand-in for Navigator (not the real class): only what FineVeins calls.
package com.gtnewhorizons.navigator.api.util;

import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;

/** Draws nothing: there is no screen here. */
public class DrawUtils {
    public static void drawRect(double x, double y, double w, double h, int color, int alpha) {}

    public static void drawHollowRect(double x, double y, double w, double h, int color, int alpha) {}

    public static void drawQuad(IIcon icon, double x, double y, double w, double h, int color, int alpha) {}

    public static void drawQuad(ResourceLocation texture, double x, double y, double w, double h, int color, int alpha) {}

    public static void drawLabel(String text, double x, double y, int color, int background, boolean centered, float scale) {}
}
