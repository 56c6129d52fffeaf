// Stand-in for the Bukkit API, not Bukkit itself: a command of plugin.yml and its executor.
package org.bukkit.command;

public class PluginCommand extends Command {

    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    // Without an executor nothing happens; when it returns false, the usage of plugin.yml, if any, is sent.
    public void execute(CommandSender sender, String label, String[] args) {
        // Unlike Bukkit, no plugin.yml permission is checked first.
        if (executor != null && !executor.onCommand(sender, this, label, args) && usage != null) {
            sender.sendMessage(usage.replace("<command>", label));
        }
    }
}
