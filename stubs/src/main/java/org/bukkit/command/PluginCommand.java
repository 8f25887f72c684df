package org.bukkit.command;

/**
 * Stand-in for the Bukkit API: a command that a plug-in declares in its plugin.yml. Until an
 * executor is set, the plug-in itself runs it.
 */
public final class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String name, String usage, CommandExecutor executor) {
        super(name, usage);
        this.executor = executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * When the executor returns false the sender gets the usage, with the label typed.
     */
    public void execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args)) {
            sender.sendMessage(getUsage().replace("<command>", label));
        }
    }
}
