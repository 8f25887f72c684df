package org.bukkit.util.permissions;

import org.bukkit.Bukkit;

/**
 * Stand-in for the Bukkit API: registers a plug-in's permission with the server. On the stand-in
 * every permission goes to operators (see Player.hasPermission), so registering only logs it.
 */
public final class DefaultPermissions {

    private DefaultPermissions() {
    }

    public static void registerPermission(String name, String description) {
        Bukkit.getLogger().info("Permission " + name + ": " + description);
    }
}
