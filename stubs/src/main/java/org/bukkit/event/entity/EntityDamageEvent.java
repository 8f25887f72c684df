package org.bukkit.event.entity;

/**
 * Stand-in for the Bukkit API: damage that no entity dealt, such as a fall.
 */
public class EntityDamageEvent {
}
