// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.EnumChatFormatting;

/** Measures text with a fixed glyph width of 6 and draws nothing. */
public class FontRenderer {
    public int func_78256_a(String text) {
        return EnumChatFormatting.func_110646_a(text).length() * 6;
    }

    public int func_78276_b(String text, int x, int y, int color) {
        return x + func_78256_a(text);
    }

    /** The text in lines no wider than the width, broken between words. */
    public List<String> func_78271_c(String text, int width) {
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : text.split(" ")) {
            String next = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && func_78256_a(next) > width) {
                lines.add(line);
                next = word;
            }
            line = next;
        }
        lines.add(line);
        return lines;
    }
}
