// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.util;

/** A translated text; with no language loaded here, its key stands for it, as in Minecraft. */
public class ChatComponentTranslation extends ChatComponentStyle {
    public final String key;

    public ChatComponentTranslation(String key, Object... args) {
        this.key = key;
    }

    @Override
    protected String text() {
        return key;
    }
}
