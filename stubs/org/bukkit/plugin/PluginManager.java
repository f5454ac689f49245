// Stand-in for Bukkit (not the real class): only what FineVeins calls.
package org.bukkit.plugin;

import su.fm.fineclaims.api.FineClaimsServer;

public final class PluginManager {
    /** The loaded plugin of that name, or null: here FineClaims alone is loaded. */
    public Object getPlugin(String name) {
        return "FineClaims".equals(name) ? FineClaimsServer.PLUGIN : null;
    }
}
