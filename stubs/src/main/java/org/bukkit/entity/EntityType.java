package org.bukkit.entity;

/**
 * Stand-in for the Bukkit API: the kinds of entity that a console run makes.
 */
public enum EntityType {
    PLAYER, ARROW
}
