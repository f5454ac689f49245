// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.client.settings;

public class KeyBinding {
    public final String description, category;
    private final int key;

    public KeyBinding(String description, int key, String category) {
        this.description = description;
        this.key = key;
        this.category = category;
    }

    public int func_151463_i() {
        return key;
    }
}
