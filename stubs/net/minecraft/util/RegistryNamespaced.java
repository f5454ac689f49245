// Stand-in for Minecraft 1.7.10 (not the real class): only what FineVeins calls.
package net.minecraft.util;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/** Objects by "domain:name" and by numeric id; a name without a domain means "minecraft:". */
public class RegistryNamespaced {
    private final Map<String, Object> byName = new HashMap<>();
    private final Map<Object, String> names = new IdentityHashMap<>();
    private final Map<Object, Integer> ids = new IdentityHashMap<>();

    public void register(String name, Object o) {
        byName.put(name, o);
        names.put(o, name);
        ids.put(o, ids.size());
    }

    public Object func_82594_a(String name) {
        if (name == null) return null;
        return byName.get(name.indexOf(':') < 0 ? "minecraft:" + name : name);
    }

    public int func_148757_b(Object o) {
        return ids.getOrDefault(o, -1);
    }

    public String func_148750_c(Object o) {
        return names.get(o);
    }
}
