package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for the Bukkit API: a player, known by name. What it is sent goes to the server's
 * output as "[NAME] TEXT".
 */
public class Player extends Entity implements CommandSender {

    private final String name;
    private final Consumer<String> output;
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op;
    private EntityDamageEvent lastDamageCause;
    private Inventory openInventory;

    public Player(String name, Consumer<String> output) {
        super(EntityType.PLAYER);
        this.name = name;
        this.output = output;
    }

    public String getName() {
        return name;
    }

    /**
     * As on a server in offline mode, the UUID follows from the name, so it stays the same after a
     * restart.
     */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Permissions go to operators by default, and the stand-in grants none to anyone else.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        output.accept("[" + name + "] " + message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    public void setLastDamageCause(EntityDamageEvent lastDamageCause) {
        this.lastDamageCause = lastDamageCause;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        output.accept("[" + name + " opens] " + inventory.getTitle());
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }
}
