// Stand-in for Forge Mod Loader 1.7.10 (not the real class): only what FineVeins calls.
package cpw.mods.fml.common.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FMLInterModComms {
    public static final class IMCMessage {
        public final String sender, key;
        private final String value;

        IMCMessage(String sender, String key, String value) {
            this.sender = sender;
            this.key = key;
            this.value = value;
        }

        public String getStringValue() {
            return value;
        }
    }

    private static final Map<String, List<IMCMessage>> queued = new HashMap<>();

    public static boolean sendMessage(String modId, String key, String value) {
        queued.computeIfAbsent(modId, k -> new ArrayList<>()).add(new IMCMessage(cpw.mods.fml.common.Loader.activeModId, key, value));
        return true;
    }

    /** The messages sent to the mod since it last fetched them. */
    public static List<IMCMessage> fetchRuntimeMessages(String modId) {
        List<IMCMessage> l = queued.remove(modId);
        return l == null ? new ArrayList<>() : l;
    }
}
