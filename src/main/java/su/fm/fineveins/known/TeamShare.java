package su.fm.fineveins.known;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import su.fm.fineveins.FineVeins;

/**
 * Optional link to the FineClaims plugin, through which found veins are shared
 * within a team. Called by reflection, so that FineVeins runs without it.
 */
final class TeamShare {
    /**
     * Holds only static state and is never instantiated.
     */
    private TeamShare() {}

    private static boolean tried;
    private static Method share, revision;

    /** Looks up the FineClaims API once, the first time it is needed; true when
     *  veins can be shared. */
    private static synchronized boolean ready() {
        if (!tried) {
            // Set before the lookup, so a failed lookup is not tried again on later calls.
            tried = true;
            try {
                Class<?> bukkit = Class.forName("org.bukkit.Bukkit");
                Object pm = bukkit.getMethod("getPluginManager").invoke(null);
                Object plugin = pm.getClass().getMethod("getPlugin", String.class).invoke(pm, "FineClaims");
                if (plugin != null) {
                    // Loaded through the plugin's own class loader, because FineVeins' loader may
                    // not see FineClaims classes.
                    Class<?> api = Class.forName("su.fm.fineclaims.api.FineClaimsServer", true,
                            plugin.getClass().getClassLoader());
                    share = api.getMethod("veinsShare", UUID.class);
                    revision = api.getMethod("revision");
                    FineVeins.LOG.info("FineClaims found: found veins are shared in teams that allow it");
                } else
                    FineVeins.LOG.info("No FineClaims: found veins are not shared");
            } catch (Throwable t) {
                // An older FineClaims, or no Bukkit at all: found veins are not shared.
                FineVeins.LOG.info("FineClaims without veinsShare (older than 0.4.1) or no Bukkit: "
                        + "found veins are not shared (" + t + ")");
                // Cleared so that a lookup that found veinsShare but not revision still counts as
                // not ready.
                share = null;
            }
        }
        return share != null;
    }

    /** The players the given player shares found veins with, as FineClaims reports
     *  them; empty when FineClaims is not there or the call fails. */
    static List<UUID> members(UUID player) {
        if (!ready()) return Collections.emptyList();
        try {
            Object r = share.invoke(null, player);
            // The element type is not checked; any List is passed on as it is.
            return r instanceof List ? (List<UUID>) r : Collections.emptyList();
        } catch (Throwable t) {
            return Collections.emptyList();
        }
    }

    /** FineClaims' revision number; {@code 0} when FineClaims is not there or the
     *  call fails. */
    static long revision() {
        if (!ready()) return 0;
        try {
            // A null or non-Long result throws, and the catch turns it into 0.
            return (Long) revision.invoke(null);
        } catch (Throwable t) {
            return 0;
        }
    }
}
