package org.bukkit.entity;

/**
 * Stand-in for the Bukkit API: something in the world, such as a player or an arrow.
 */
public class Entity {

    private final EntityType type;

    public Entity(EntityType type) {
        this.type = type;
    }

    public EntityType getType() {
        return type;
    }
}
