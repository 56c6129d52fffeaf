package de.obteno.chatsystem.commands;

import de.obteno.chatsystem.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Pushes old chat out of view for everyone by broadcasting empty lines, then announces who cleared
 * it.
 */
public class ChatClearCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        FileConfiguration cfg = Main.getPlugin().getConfig();

        if (!sender.hasPermission("chatsystem.clearchat") && !sender.hasPermission("chatsystem.*")) {
            // Missing permission as description in the configuration
            String message = (cfg.getString("Chatclear.prefix") + cfg.getString("Chatclear.missing-permission"))
                    .replaceAll("&", "§");
            sender.sendMessage(message);
        } else {

            // Checking if the command has no arguments as it is used properly
            if (args.length == 0) {

                // Number of empty lines sent to push old messages out of view
                int size = 100;

                // Filling the chat with nothingness
                for (int i = 0; i < size; i++) {
                    // Every online player receives all lines, including those who lack the clear
                    // permission.
                    Bukkit.broadcastMessage("");
                }

                // Only a player name fills %player%; the console message has no placeholder
                // replaced.
                if (sender instanceof Player) {
                    // The console wasn't the sender of the command
                    String message = (cfg.getString("Chatclear.prefix") + cfg.getString("Chatclear.message"))
                            .replaceAll("%player%", sender.getName())
                            .replaceAll("&", "§");
                    Bukkit.broadcastMessage(message);
                } else {
                    // The console was the sender of the command
                    String message = (cfg.getString("Chatclear.prefix") + cfg.getString("Chatclear.console"))
                            .replaceAll("&", "§");
                    Bukkit.broadcastMessage(message);
                }

            } else {
                // Arguments are not allowed, show the syntax
                String message = (cfg.getString("Chatclear.prefix") + cfg.getString("Chatclear.syntax"))
                        .replaceAll("&", "§");
                sender.sendMessage(message);
            }

        }

        // Returning false makes Bukkit also show the command's usage text.
        return false;
    }

}
