package org.bukkit.event;

/**
 * Stand-in for the Bukkit API: the order in which handlers run, LOWEST first.
 */
public enum EventPriority {
    LOWEST, NORMAL
}
