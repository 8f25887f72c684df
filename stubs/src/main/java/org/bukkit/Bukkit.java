package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.inventory.Inventory;

/**
 * Stand-in for the Bukkit API: the server-wide logger and inventories that no player owns.
 */
public final class Bukkit {

    private Bukkit() {
    }

    public static Logger getLogger() {
        return Logger.getLogger("Bukkit");
    }

    /**
     * The holder is not kept: the stand-in has no blocks or entities that hold inventories.
     */
    public static Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(size, title);
    }
}
