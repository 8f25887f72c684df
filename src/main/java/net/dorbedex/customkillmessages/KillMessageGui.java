/*
 * Keeps one shared 54-slot inventory of netherite swords, each named after a kill message stored
 * as a "Sword N = name" line in GUIkillMessages.txt in the plugin data folder. The constructor
 * binds the /cm commands, registers the click listener and fills the inventory from that file. /cm
 * add appends a line and a sword, /cm remove rewrites the file, and /cm reload clears the
 * inventory and refills it from the file. Clicking a sword passes its colored display name to
 * CustomKillMessages.setCustomKillMessage, so the stored message keeps the sword's color prefix.
 */
package net.dorbedex.customkillmessages;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.permissions.DefaultPermissions;

public class KillMessageGui implements Listener, CommandExecutor {

    private final FileConfiguration config;
    /**
     * Six rows of nine slots. Once every slot holds an item, addItemToGui refuses further swords
     * and logs a warning.
     */
    private static final int MAX_GUI_SIZE = 54; // Maximum size of the inventory
    /**
     * Every player who opens the GUI sees this same instance, and onInventoryClick recognizes the
     * GUI by comparing against it.
     */
    private final Inventory killMessageGui;
    private final JavaPlugin plugin;
    private static final String DEFAULT_DESCRIPTION = "Click on this sword to set your custom kill message to ";

    public KillMessageGui(JavaPlugin plugin, FileConfiguration config) {
        this.plugin = plugin;
        this.config = config;
        // A null holder means no block or entity owns this inventory.
        killMessageGui = Bukkit.createInventory(null, MAX_GUI_SIZE, "Custom kill messages");
        PluginCommand cmCommand = this.plugin.getCommand("cm");
        PluginCommand cmReloadCommand = this.plugin.getCommand("cm reload");
        PluginCommand cmAddCommand = this.plugin.getCommand("cm add");
        PluginCommand CmHelpCommand = this.plugin.getCommand("cm help");
        PluginCommand cmRemoveCommand = this.plugin.getCommand("cm remove");
        // Registers the permission that onCommand checks before any /cm subcommand runs.
        DefaultPermissions.registerPermission("customkillmessage.admin", "Description of your permission.");
        // All five commands share this class's onCommand, which accepts only the "cm" name and
        // then dispatches on the arguments.
        cmCommand.setExecutor(this);
        cmReloadCommand.setExecutor(this);
        cmAddCommand.setExecutor(this);
        cmRemoveCommand.setExecutor(this);
        CmHelpCommand.setExecutor(this);
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        // The swords are loaded here, so the inventory is already filled when the command first
        // opens it.
        loadSwordsFromFile();
    }

    public void open(Player player) {
        player.openInventory(killMessageGui);
    }
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("cm")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage("This command can only be executed by a player.");
                return true;
            }
            Player player = (Player) sender;
            if (!player.hasPermission("customkillmessage.admin")) {
                player.sendMessage(ChatColor.RED + "you do not have the permission to use this command");
                return true;
            }
            // Only one or two arguments get through, so a kill message added through the GUI is a
            // single word. For example, "/cm add Big Boom" has three arguments and is rejected
            // here.
            if (args.length == 0 || (args.length >= 3)) {


                sender.sendMessage("invalid usage. if you need help with the commands you can use /cm help");
            } else {
                // "reload" and "help" ignore a second argument, while add and remove need exactly
                // two. "/cm add" on its own matches no branch and ends in return false.
                if (args[0].equalsIgnoreCase("reload")) {
                    if (!(sender instanceof Player)) {
                        sender.sendMessage("This command can only be executed by a player.");
                        return true;
                    }
                    // Clearing first keeps a reload from showing every existing sword twice.
                    killMessageGui.clear();
                    loadSwordsFromFile();
                    player.sendMessage("Custom kill messages reloaded.");
                    return true;
                } else if (args.length == 2 && args[0].equalsIgnoreCase("add")) {
                    // The SwordName key holds a color setting, not a name.
                    String ItemNameColor = config.getString("SwordName");
                    if (!(sender instanceof Player)) {
                        sender.sendMessage("This command can only be executed by a player.");
                        return true;
                    }
                    String swordName = args[1];
                    ItemStack netheriteSword = new ItemStack(Material.NETHERITE_SWORD);
                    ItemMeta meta = netheriteSword.getItemMeta();
                    // Color prefix plus raw name. This display name is the exact string a click
                    // later stores as the kill message.
                    meta.setDisplayName(ColorUtil.getColorCode(ItemNameColor) + swordName);
                    netheriteSword.setItemMeta(meta);
                    addItemToGui(netheriteSword);
                    // Only the raw name is written to the file. loadSwordsFromFile applies the
                    // color from config again on every load.
                    saveSwordToFile(swordName);
                    player.sendMessage("Netherite sword added to the kill messages GUI: " + swordName);
                    return true;

                } else if (args.length == 2 && args[0].equalsIgnoreCase("remove")) {
                    if (!(sender instanceof Player)) {
                        sender.sendMessage("This command can only be executed by a player.");
                        return true;
                    }
                    String swordNameToDelete = args[1];
                    // Only the file changes here. The inventory matches it after /cm reload
                    // rebuilds it.
                    deleteSwordByName(swordNameToDelete, sender);
                    return true;
                } else if (args[0].equalsIgnoreCase("help")) {
                    player.sendMessage(ChatColor.BLUE + "=== CustomKillMessages Help ===");
                    player.sendMessage(ChatColor.BLUE + "Available commands:");
                    player.sendMessage(ChatColor.BLUE + "/cm help <subcommand>: Description of the command");
                    player.sendMessage(ChatColor.BLUE + "/cm reload: Reloads all the swords in the GUI");
                    player.sendMessage(ChatColor.BLUE + "/cm remove <killmessage>: Removes a custom message from the GUI");
                    player.sendMessage(ChatColor.BLUE + "/cm add <killmessage>: Adds a custom message in the GUI");
                    player.sendMessage(ChatColor.BLUE + "/setkillmessage <message>: Set a custom kill message or opens the killmessage gui if UseGuiKillMessageChanger is true in the config");
                    player.sendMessage("");
                    player.sendMessage(ChatColor.BLUE + "Permissions:");
                    player.sendMessage(ChatColor.BLUE + "customkillmessage.admin: Allows admins or devs to edit custom kill message GUI");
                    player.sendMessage(ChatColor.BLUE + "customkillmessage.use: Allows players to set custom kill messages");
                    return true;
                }
            }
        }
    // Reached for other command names and for argument forms that match no subcommand, so Bukkit
    // shows the command's usage text.
    return false;
    }


    /**
     * Keeps every "key=value" line whose trimmed name differs from the target, ignoring case, so
     * all duplicates of the target are removed. The kept lines are renumbered from 1. For example,
     * deleting "b" from lines a, b, c leaves "Sword 1 = a" and "Sword 2 = c". The file is
     * rewritten only when at least one match was found.
     */
    private void deleteSwordByName(String swordNameToDelete, CommandSender sender) {
        File file = new File(plugin.getDataFolder(), "GUIkillMessages.txt");
        List<String> updatedLines = new ArrayList<>();
        boolean swordFound = false;

        // Read all lines from the file and update the list
        try (Scanner scanner = new Scanner(file)) {
            int currentSwordNumber = 1; // Initialize sword number
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                // A limit of 2 keeps any later "=" as part of the name.
                String[] parts = line.split("=", 2);
                // Lines without "=" are neither kept nor counted, so a rewrite drops them from the
                // file.
                if (parts.length == 2) {
                    String currentSwordName = parts[1].trim();
                    if (!currentSwordName.equalsIgnoreCase(swordNameToDelete)) {
                        // Keep the line if the sword name does not match
                        updatedLines.add("Sword " + currentSwordNumber + " = " + parts[1].trim());
                        currentSwordNumber++; // Increment the number for the next entry
                    } else {
                        swordFound = true;
                    }
                }
            }
        } catch (IOException e) {
            // A missing file throws FileNotFoundException, an IOException, so it ends here and
            // nothing is written.
            e.printStackTrace();
            plugin.getLogger().severe("Error reading from GUIkillMessages.txt");
            return;
        }

        if (!swordFound) {
            sender.sendMessage("Sword '" + swordNameToDelete + "' not found in the file.");
            return;
        }

        // Write the updated lines back to the file
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            for (String updatedLine : updatedLines) {
                writer.println(updatedLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
            plugin.getLogger().severe("Error writing to GUIkillMessages.txt");
        }

        sender.sendMessage("Sword '" + swordNameToDelete + "' has been deleted.");
    }


    /**
     * Cancels every click inside the GUI so that swords cannot be taken out. Clicks in the
     * player's own inventory are not cancelled while the GUI is open, because the clicked
     * inventory differs.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // getClickedInventory is null for clicks outside the window.
        if (event.getClickedInventory() == null || !event.getClickedInventory().equals(killMessageGui)) {
            return;
        }
        event.setCancelled(true);
        ItemStack clickedItem = event.getCurrentItem();
        // Empty slots give null or AIR and set no message.
        if (clickedItem == null || clickedItem.getType() == Material.AIR) {
            return;
        }
        // Get the display name of the clicked item
        String itemName = clickedItem.getItemMeta().getDisplayName();
        Player player = (Player) event.getWhoClicked();
        UUID PlayerUUID = event.getWhoClicked().getUniqueId();
        CustomKillMessages instance = CustomKillMessages.getInstance(); // Get the active instance
        // setCustomKillMessage updates the plugin's in-memory map and also saves the message to
        // CustomKillMessages.yml.
        instance.setCustomKillMessage(PlayerUUID, itemName);
        player.sendMessage(ChatColor.GREEN + "Your custom kill message has been set to " + itemName);
    }

    /**
     * Replaces any existing lore with two description lines. The second line repeats the display
     * name, which already carries its color prefix.
     */
    private void addItemToGui(ItemStack item) {
        String ItemNameColor = config.getString("SwordName");
        String DescriptionColor = config.getString("SwordDescription");
        // firstEmpty returns -1 when every slot is occupied.
        if (killMessageGui.firstEmpty() != -1) {
            ItemMeta meta = item.getItemMeta();
            // An item without a display name shows "Default Name" in its lore. The item itself
            // stays unnamed.
            String swordName = meta.hasDisplayName() ? meta.getDisplayName() : "Default Name";
            List<String> lore = new ArrayList<>();
            lore.add(ColorUtil.getColorCode(DescriptionColor) + "Click on this sword to set ");
            lore.add(ColorUtil.getColorCode(DescriptionColor) + "your custom kill message to " + ColorUtil.getColorCode(ItemNameColor) + swordName);
            meta.setLore(lore);
            item.setItemMeta(meta);
            killMessageGui.addItem(item);
        } else {
            plugin.getLogger().warning("Kill messages GUI is full!");
        }
    }

    /**
     * When the file is missing, it creates an empty file, loads nothing and broadcasts nothing.
     * Otherwise it builds one sword from every "key=value" line and broadcasts the count to every
     * player online.
     */
    private void loadSwordsFromFile() {
        File file = new File(plugin.getDataFolder(), "GUIkillMessages.txt");
        if (!file.exists()) {
            try {
                file.createNewFile(); // Create the file if it doesn't exist
            } catch (IOException e) {
                e.printStackTrace();
                plugin.getLogger().severe("Error creating GUIkillMessages.txt");
            }
        } else {
            String DescriptionColor = config.getString("SwordDescription");
            String ItemNameColor = config.getString("SwordName");
            // Counts parsed lines, not swords that were placed. With 60 valid lines, 54 swords
            // fit, 6 warnings are logged and the broadcast says 60.
            int loadedSwords = 0; // Initialize counter
            try (Scanner scanner = new Scanner(file)) {
                while (scanner.hasNextLine()) {
                    String swordLine = scanner.nextLine();
                    String[] parts = swordLine.split("=", 2); // Split by "="
                    if (parts.length == 2) {
                        String swordName = parts[1].trim(); // Get the name part and trim whitespace
                        // Create the sword GUI item
                        ItemStack netheriteSword = new ItemStack(Material.NETHERITE_SWORD);
                        ItemMeta meta = netheriteSword.getItemMeta();
                        meta.setDisplayName(ColorUtil.getColorCode(ItemNameColor) + swordName);
                        List<String> lore = new ArrayList<>();
                        lore.add(ColorUtil.getColorCode(DescriptionColor) + "Click on this sword to set ");
                        lore.add(ColorUtil.getColorCode(DescriptionColor) + "your custom kill message to " + ColorUtil.getColorCode(ItemNameColor) + swordName);
                        meta.setLore(lore);
                        netheriteSword.setItemMeta(meta);
                        // addItemToGui rewrites the same lore set just above, then places the
                        // sword or warns if the GUI is full.
                        addItemToGui(netheriteSword);
                        loadedSwords++; // Increment the counter for each sword loaded
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                plugin.getLogger().severe("Error reading from GUIkillMessages.txt");
            }
            plugin.getServer().broadcastMessage("Loaded " + loadedSwords + " swords from file.");
            loadedSwords = 0; // Reset the counter
        }
    }

    private void saveSwordToFile(String swordName) {
        File file = new File(plugin.getDataFolder(), "GUIkillMessages.txt");
        // Ensure the file exists
        if (!file.exists()) {
            try {
                file.createNewFile(); // Create the file if it doesn't exist
            } catch (IOException e) {
                e.printStackTrace();
                plugin.getLogger().severe("Error creating GUIkillMessages.txt");
            }
        }

        // The number is read before the append so the new line gets one more than the highest
        // existing number. Gaps are not reused: with Sword 1 and Sword 4 in the file, the next
        // line is Sword 5.
        int nextSwordNumber = getNextSwordNumber(file);

        try (PrintWriter writer = new PrintWriter(new FileWriter(file, true))) {
            writer.println("Sword " + nextSwordNumber + " = " + swordName);
        } catch (IOException e) {
            e.printStackTrace();
            plugin.getLogger().severe("Error writing to GUIkillMessages.txt");
        }
    }

    /**
     * Scans the text left of the first "=" on each line and strips everything but digits, so
     * "Sword 12 " gives 12. Lines with no digits there are skipped, and an empty file gives 1.
     */
    private int getNextSwordNumber(File file) {
        try (Scanner scanner = new Scanner(file)) {
            int maxSwordNumber = 0;
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                String[] parts = line.split("=", 2);
                if (parts.length == 2) {
                    String numberStr = parts[0].trim().replaceAll("[^0-9]", "");
                    if (!numberStr.isEmpty()) {
                        int swordNumber = Integer.parseInt(numberStr);
                        if (swordNumber > maxSwordNumber) {
                            maxSwordNumber = swordNumber;
                        }
                    }
                }
            }
            return maxSwordNumber + 1;
        } catch (IOException e) {
            e.printStackTrace();
            plugin.getLogger().severe("Error reading from GUIkillMessages.txt");
        }
        // Reached only after a read error, so numbering restarts at 1.
        return 1;
    }
}
