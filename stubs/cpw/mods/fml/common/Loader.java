// Stand-in for Forge Mod Loader 1.7.10 (not the real class): only what FineVeins calls.
package cpw.mods.fml.common;

import java.util.HashSet;
import java.util.Set;

public class Loader {
    private static final Set<String> present = new HashSet<>();
    /** The mod whose event handler runs now: what it registers goes under its id. */
    public static String activeModId = "minecraft";

    public static boolean isModLoaded(String modId) {
        return present.contains(modId);
    }

    /** Tells which mods are present: here, those whose stand-ins are. */
    public static void present(String... modIds) {
        for (String id : modIds) present.add(id);
    }
}
