// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/**
 * Tags are kept in a map by key, and a missing key or a tag of the other type reads as an empty
 * string or 0.
 */
public class NBTTagCompound {
    private final Map<String, Object> tags = new HashMap<>();

    public void func_74778_a(String key, String value) {
        tags.put(key, value);
    }

    public void func_74768_a(String key, int value) {
        tags.put(key, value);
    }

    public String func_74779_i(String key) {
        Object o = tags.get(key);
        return o instanceof String ? (String) o : "";
    }

    public int func_74762_e(String key) {
        Object o = tags.get(key);
        return o instanceof Integer ? (Integer) o : 0;
    }
}
