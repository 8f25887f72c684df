package org.bukkit.entity;

/**
 * Stand-in for the Bukkit API: an entity that was shot, such as an arrow, and who shot it.
 */
public class Projectile extends Entity {

    private final Entity shooter;

    public Projectile(EntityType type, Entity shooter) {
        super(type);
        this.shooter = shooter;
    }

    public Entity getShooter() {
        return shooter;
    }
}
