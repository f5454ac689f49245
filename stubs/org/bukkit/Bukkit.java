// Stand-in for Bukkit (not the real class): only what FineVeins calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static final PluginManager plugins = new PluginManager();

    public static PluginManager getPluginManager() {
        return plugins;
    }
}
