// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.util;

public enum EnumChatFormatting {
    GOLD('6'), GRAY('7'), DARK_GRAY('8'), RED('c'), YELLOW('e'), WHITE('f'), RESET('r');

    private final char code;

    EnumChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String func_110646_a(String text) {
        return text == null ? null : text.replaceAll("\u00a7.", "");
    }
}
