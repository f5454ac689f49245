// Stand-in for the FineClaims plugin (not the real class): only what FineVeins calls.
package su.fm.fineclaims.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The teams whose members share found veins, and a revision raised on every change of a team. */
public final class FineClaimsServer {
    /** The plugin object Bukkit answers for "FineClaims". */
    public static final Object PLUGIN = new FineClaimsServer();

    private static final Map<UUID, List<UUID>> teams = new ConcurrentHashMap<>();
    private static volatile long revision;

    private FineClaimsServer() {}

    /** The members of the player's team, himself included; empty without a team. */
    public static List<UUID> veinsShare(UUID player) {
        List<UUID> t = teams.get(player);
        return t == null ? Collections.emptyList() : new ArrayList<>(t);
    }

    public static long revision() {
        return revision;
    }

    /** Makes the players a team, taking each out of his old one. */
    public static synchronized void setTeam(List<UUID> members) {
        for (UUID m : members) leave(m);
        List<UUID> team = new ArrayList<>(members);
        for (UUID m : members) teams.put(m, team);
        revision++;
    }

    public static synchronized void leave(UUID player) {
        List<UUID> old = teams.remove(player);
        if (old != null) old.remove(player);
        revision++;
    }
}
