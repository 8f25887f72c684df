package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stands in for a Minecraft server running Bukkit, which no registry here serves. Started in a
 * folder, it keeps plugins/ there, loads the plug-in that plugin.yml on the class path names, and
 * runs commands and events from lines typed on its console until "stop" or the end of input.
 * Players are only names: they join when first named, and a kill is one console line. What
 * players, the console and the death event get is written as one line each, such as
 * "[NAME] TEXT"; the README lists the console lines.
 */
public class Server {

    private final File folder;
    private final Consumer<String> output;
    private final CommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<>();
    private JavaPlugin plugin;

    public Server(File folder, Consumer<String> output) {
        this.folder = folder;
        this.output = output;
        console = message -> output.accept("[console] " + message);
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Server server = new Server(new File("."), System.out::println);
        server.start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            try {
                server.run(line.trim());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        server.stop();
    }

    /**
     * Creates the main class that plugin.yml names and enables it.
     */
    @SuppressWarnings("unchecked")
    public void start() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream pluginYml = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(pluginYml);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name), (Map<String, Map<String, String>>) description.get("commands"));
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void broadcastMessage(String message) {
        output.accept("[broadcast] " + message);
    }

    /**
     * Runs one console line. Blank lines and those starting with # are skipped.
     */
    public void run(String line) {
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        String[] words = line.split(" +");
        if (line.startsWith("/")) {
            dispatch(console, line.substring(1));
        } else if (words.length > 1 && words[1].startsWith("/")) {
            dispatch(player(words[0]), line.substring(line.indexOf('/') + 1));
        } else if (words[0].equals("op")) {
            player(words[1]).setOp(true);
        } else if (words[0].equals("hold")) {
            player(words[1]).getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[2].toUpperCase())));
        } else if (words[0].equals("kill")) {
            die(player(words[2]), player(words[1]));
        } else if (words[0].equals("shoot")) {
            die(player(words[2]), new Projectile(EntityType.ARROW, player(words[1])));
        } else if (words[0].equals("fall")) {
            die(player(words[1]), null);
        } else if (words[0].equals("click")) {
            click(words[1], Integer.parseInt(words[2]));
        } else {
            System.err.println("Unknown console line: " + line);
        }
    }

    /**
     * As on a server, the first word is the label and the rest the arguments.
     */
    private void dispatch(CommandSender sender, String text) {
        String[] words = text.split(" +");
        PluginCommand command = plugin.getCommand(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, key -> new Player(key, output));
    }

    /**
     * The victim's last damage came from the damager, or from a fall when there is none.
     */
    private void die(Player victim, Entity damager) {
        victim.setLastDamageCause(damager == null ? new EntityDamageEvent() : new EntityDamageByEntityEvent(damager));
        PlayerDeathEvent event = new PlayerDeathEvent(victim, victim.getName() + " died");
        pluginManager.callEvent(event);
        if (event.getDeathMessage() != null) {
            output.accept("[death] " + event.getDeathMessage());
        }
    }

    /**
     * NAME clicks that slot of the inventory it has open.
     */
    public InventoryClickEvent click(String name, int slot) {
        InventoryClickEvent event = new InventoryClickEvent(player(name), slot);
        pluginManager.callEvent(event);
        return event;
    }
}
