package org.bukkit;

/**
 * Stand-in for the Bukkit API: the few item types that the plug-in and a console run use. An empty
 * hand holds AIR.
 */
public enum Material {
    AIR, BOW, DIAMOND_SWORD, NETHERITE_SWORD
}
