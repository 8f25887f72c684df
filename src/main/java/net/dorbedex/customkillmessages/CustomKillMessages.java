package net.dorbedex.customkillmessages;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point and death listener. Each player's custom kill message is kept in memory and
 * mirrored in CustomKillMessages.yml under customKillMessages.<uuid>.
 */
public final class CustomKillMessages extends JavaPlugin implements Listener {

    /**
     * There is one message per player UUID, and setting a new one replaces the old.
     */
    private final Map<UUID, String> customKillMessages = new HashMap<>();
    private FileConfiguration customMessagesConfig;
    private KillMessageGui killMessageGui;
    /**
     * Set in onEnable so that KillMessageGui, which only holds a JavaPlugin, can reach this
     * class's methods through getInstance.
     */
    private static CustomKillMessages instance;

    @Override
    public void onEnable() {
        // Register the command executor
        getCommand("setkillmessage").setExecutor(this);
        // Save the default config
        instance = this;
        // Copies the bundled config.yml into the data folder only when it is absent. Existing
        // settings are left as they are.
        saveDefaultConfig();
        // Register the event listener
        killMessageGui = new KillMessageGui(this, getConfig());
        // Load custom kill messages from CustomKillMessages.yml
        customMessagesConfig = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "CustomKillMessages.yml"));
        reloadConfig();
        // Messages are loaded before the listener is registered, so the first handled death
        // already sees stored messages.
        loadCustomKillMessages();
        getServer().getPluginManager().registerEvents(this, this);
    }

    /**
     * Returns null until onEnable has run.
     */
    public static CustomKillMessages getInstance() {
        return instance;
    }




    /**
     * Handles /setkillmessage. The permission check only applies when
     * RestrictTheUseOfCustomKillMessages is true.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Check if the command is "setkillmessage"
        boolean useGui = getConfig().getBoolean("UseGuiKillMessageChanger", false);
        if (command.getName().equalsIgnoreCase("setkillmessage")) {
            // Ensure the sender is a player
            if (!(sender instanceof Player)) {
                sender.sendMessage("Only players can use this command.");
                return true;
            }
            Player player = (Player) sender;
            // Check if the player has permission to use the command
            if (getConfig().getBoolean("RestrictTheUseOfCustomKillMessages")) {
                // Check if the player has permission to use the command
                if (!player.hasPermission("customkillmessage.use")) {
                    player.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
                    return true;
                }
            }
            // In GUI mode any arguments are ignored, and the choice is made by clicking a sword
            // instead.
            if (useGui) {
                killMessageGui.open(player);
                return true;
            }
            // Ensure the command was called correctly
            if (command.getName().equalsIgnoreCase("setkillmessage") && args.length >= 1) {
                // Get the full message
                String customMessage = String.join(" ", args);

                // Check the length of the custom message
                if (customMessage.length() <= 20) {
                    // Store the custom kill message
                    customKillMessages.put(player.getUniqueId(), customMessage);
                    // Memory and file are both updated, so the message survives a restart.
                    saveCustomKillMessage(player.getUniqueId(), customMessage);

                    // Notify the player
                    player.sendMessage(ChatColor.GREEN + "Your custom kill message has been set!");
                } else {
                    // Notify the player that the message is too long
                    player.sendMessage(ChatColor.RED + "Your custom kill message cannot be longer than 20 characters.");
                }
            } else {
                // Notify the player of the correct usage
                player.sendMessage(ChatColor.YELLOW + "Usage: /setkillmessage <message>");
            }
            // Returning true suppresses Bukkit's usage text. The false below lets Bukkit show it
            // for any other command.
            return true;
        }
        return false;
    }

    // Handle the PlayerDeathEvent to customize the death message
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerDeath(PlayerDeathEvent event) {
        // LOWEST priority runs first, so listeners at higher priorities can still replace the
        // message set here. Every colour and the default text are read from the config on each
        // death.
        boolean isOldFormat = getConfig().getBoolean("UseLegacyFormat");
        // Get the player who died
        Player victim = event.getEntity();

        // Get the last damage cause for the victim if last damage cause is null return nothing.
        EntityDamageEvent damageEvent = victim.getLastDamageCause();
        // Only deaths whose last damage came from an entity are rewritten. A null or non-entity
        // cause keeps the server's own message.
        if (damageEvent instanceof EntityDamageByEntityEvent) {
            EntityDamageByEntityEvent entityDamageEvent = (EntityDamageByEntityEvent) damageEvent;
            Entity damagerEntity = entityDamageEvent.getDamager();

            // Retrieve BY_COLOR and USING_COLOR from config
            String ByColor = getConfig().getString("By_Color");
            String UsingColor = getConfig().getString("Using_Color");
            String WasColor = getConfig().getString("Was_Color");
            String KillerNameColor = getConfig().getString("KillerNameColor");
            String VictimNameColor = getConfig().getString("VictimNameColor");
            String CustomMessageColor = getConfig().getString("CustomMessageColor");
            String ItemNameColor = getConfig().getString("ItemNameColor");
            String DefaultKillMessageColor = getConfig().getString("DefaultKillMessageColor");
            String killMessage;

            // For a melee kill the item is the killer's main-hand material, for example
            // DIAMOND_SWORD shown as "diamond sword".
            if (damagerEntity instanceof Player) {
                // The killer was a player, do something with the Player object
                Player killer = (Player) damagerEntity;

                // Check if the killer has a custom kill message
                String customMessage = customKillMessages.getOrDefault(killer.getUniqueId(), null);
                String itemName = killer.getInventory().getItemInMainHand().getType().toString();
                String KillerName = killer.getName();
                String DefaultKillMessage = getConfig().getString("DefaultKillMessage");

                // The legacy layout is "<killer> <message> <victim> using <item>". The default
                // layout is "<victim> was <message> by <killer> using <item>". Each part is
                // preceded by its configured colour code.
                if (isOldFormat) {
                    //this is the legacy message format
                    if (customKillMessages.containsKey(killer.getUniqueId())) {
                        // Killer has a custom kill message
                        killMessage = ColorUtil.getColorCode(KillerNameColor) + " " + KillerName + ColorUtil.getColorCode(CustomMessageColor) + " " + customMessage + ColorUtil.getColorCode(VictimNameColor) + " " + victim.getName() + ColorUtil.getColorCode(UsingColor) + " using " + ColorUtil.getColorCode(ItemNameColor) + itemName.toLowerCase().replaceAll("_", " ");
                        event.setDeathMessage(killMessage);
                    } else {
                        // Killer does not have a custom kill message, use default message
                        killMessage = ColorUtil.getColorCode(KillerNameColor) + " " + KillerName + ColorUtil.getColorCode(DefaultKillMessageColor) + " " + DefaultKillMessage + ColorUtil.getColorCode(VictimNameColor) + " " + victim.getName() + ColorUtil.getColorCode(UsingColor) + " using " + ColorUtil.getColorCode(ItemNameColor) + itemName.toLowerCase().replaceAll("_", " ");
                        event.setDeathMessage(killMessage);
                    }
                } else {
                    // Default format
                    if (customKillMessages.containsKey(killer.getUniqueId())) {
                        // Killer has a custom kill message
                        killMessage = ColorUtil.getColorCode(VictimNameColor) + " " + victim.getName() + ColorUtil.getColorCode(WasColor) + " was " + ColorUtil.getColorCode(CustomMessageColor) + customMessage + ColorUtil.getColorCode(ByColor) + " by " + ColorUtil.getColorCode(KillerNameColor) + KillerName + ColorUtil.getColorCode(UsingColor) + " using " + ColorUtil.getColorCode(ItemNameColor) + itemName.toLowerCase().replaceAll("_", " ");
                        event.setDeathMessage(killMessage);
                    } else {
                        // Killer does not have a custom kill message, use default message
                        killMessage = ColorUtil.getColorCode(VictimNameColor) + " " + victim.getName() + ColorUtil.getColorCode(WasColor) + " was " + ColorUtil.getColorCode(DefaultKillMessageColor) + DefaultKillMessage + ColorUtil.getColorCode(ByColor) + " by " + ColorUtil.getColorCode(KillerNameColor) + KillerName + ColorUtil.getColorCode(UsingColor) + " using " + ColorUtil.getColorCode(ItemNameColor) + itemName.toLowerCase().replaceAll("_", " ");
                        event.setDeathMessage(killMessage);
                    }
                }
            } else if (damagerEntity instanceof Projectile && ((Projectile) damagerEntity).getShooter() instanceof Player) {
                // The killer was a player, do something with the Player object
                Player killer = (Player) ((Projectile) damagerEntity).getShooter();
                String KillerName = killer.getName();

                // Check if the killer has a custom kill message
                String customMessage = customKillMessages.getOrDefault(killer.getUniqueId(), null);
                String itemName = damagerEntity.getType().toString();
                String DefaultKillMessage = getConfig().getString("DefaultKillMessage");
                if (isOldFormat) {
                    //this is the legacy message format
                    if (customKillMessages.containsKey(killer.getUniqueId())) {
                        // Killer has a custom kill message
                        killMessage = ColorUtil.getColorCode(KillerNameColor) + " " + KillerName + ColorUtil.getColorCode(CustomMessageColor) + " " + customMessage + ColorUtil.getColorCode(VictimNameColor) + " " + victim.getName() + ColorUtil.getColorCode(UsingColor) + " using " + ColorUtil.getColorCode(ItemNameColor) + itemName.toLowerCase().replaceAll("_", " ");
                        event.setDeathMessage(killMessage);
                    } else {
                        // Killer does not have a custom kill message, use default message
                        killMessage = ColorUtil.getColorCode(KillerNameColor) + " " + KillerName + ColorUtil.getColorCode(DefaultKillMessageColor) + " " + DefaultKillMessage + ColorUtil.getColorCode(VictimNameColor) + " " + victim.getName() + ColorUtil.getColorCode(UsingColor) + " using " + ColorUtil.getColorCode(ItemNameColor) + itemName.toLowerCase().replaceAll("_", " ");
                        event.setDeathMessage(killMessage);
                    }
                } else {

                    if (customKillMessages.containsKey(killer.getUniqueId())) {
                        // Killer has a custom kill message
                        killMessage = ColorUtil.getColorCode(VictimNameColor) + " " + victim.getName() + ColorUtil.getColorCode(WasColor) + " was " + ColorUtil.getColorCode(CustomMessageColor) + customMessage + ColorUtil.getColorCode(ByColor) + " by " + ColorUtil.getColorCode(KillerNameColor) + KillerName + ColorUtil.getColorCode(UsingColor) + " using " + ColorUtil.getColorCode(ItemNameColor) + itemName.toLowerCase().replaceAll("_", " ");
                        event.setDeathMessage(killMessage);
                    } else {
                        // Killer does not have a custom kill message, use default message
                        killMessage = ColorUtil.getColorCode(VictimNameColor) + " " + victim.getName() + ColorUtil.getColorCode(WasColor) + " was " + ColorUtil.getColorCode(DefaultKillMessageColor) + DefaultKillMessage + ColorUtil.getColorCode(ByColor) + " by " + ColorUtil.getColorCode(KillerNameColor) + KillerName + ColorUtil.getColorCode(UsingColor) + " using " + ColorUtil.getColorCode(ItemNameColor) + itemName.toLowerCase().replaceAll("_", " ");
                        event.setDeathMessage(killMessage);

                    }
                }
            }
        }
    }

    /**
     * The whole file is written on every call. If the write fails it is only logged, and the
     * message stays in memory until the next restart.
     */
    public void saveCustomKillMessage(UUID uuid, String customMessage) {
        if (!customMessagesConfig.contains("customKillMessages")) {
            customMessagesConfig.createSection("customKillMessages");
        }
        // This path is the one loadCustomKillMessages reads back.
        customMessagesConfig.set("customKillMessages." + uuid.toString(), customMessage);
        try {
            customMessagesConfig.save(new File(getDataFolder(), "CustomKillMessages.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the file into customMessagesConfig and adds its entries to the map. If the file is
     * missing, the map stays empty and the file first appears on the next save.
     */
    public void loadCustomKillMessages() {
        File customMessagesFile = new File(getDataFolder(), "CustomKillMessages.yml");
        if (customMessagesFile.exists()) {
            customMessagesConfig = YamlConfiguration.loadConfiguration(customMessagesFile);
            if (customMessagesConfig.contains("customKillMessages")) {
                ConfigurationSection customMessagesSection = customMessagesConfig.getConfigurationSection("customKillMessages");
                for (String uuidString : customMessagesSection.getKeys(false)) {
                    // A key that is not a UUID makes UUID.fromString throw, which stops the load
                    // at that entry.
                    UUID uuid = UUID.fromString(uuidString);
                    String customMessage = customMessagesSection.getString(uuidString);
                    customKillMessages.put(uuid, customMessage);
                }
                getLogger().info("Custom kill messages loaded: " + customKillMessages.size());
            } else {
                getLogger().info("No custom kill messages found.");
            }
        } else {
            getLogger().info("CustomKillMessages.yml not found,making one right now");
        }
    }
    /**
     * This is the path taken by GUI clicks. It stores the message like the text command does but
     * has no 20-character limit.
     */
    public void  setCustomKillMessage(UUID uuid , String customMessage){
        customKillMessages.put(uuid, customMessage);
        saveCustomKillMessage(uuid, customMessage);
    }
}
