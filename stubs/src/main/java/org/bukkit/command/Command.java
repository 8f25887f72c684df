package org.bukkit.command;

/**
 * Stand-in for the Bukkit API: a command with its usage text, where "<command>" stands for the
 * label that was typed.
 */
public abstract class Command {

    private final String usage;

    protected Command(String usage) {
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }
}
