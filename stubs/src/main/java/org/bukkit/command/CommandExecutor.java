package org.bukkit.command;

/**
 * Stand-in for the Bukkit API: runs a command. Returning false shows the sender the usage text.
 */
public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
