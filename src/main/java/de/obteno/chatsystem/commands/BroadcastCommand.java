/*
 * Broadcasts the sender's arguments to all players behind a configured prefix. This happens only
 * when Broadcast.enabled is true and the sender holds the broadcast or wildcard permission. Empty
 * input gets the configured syntax hint instead, and a missing permission gets the configured
 * notice. With the feature switched off, nothing is sent.
 */
package de.obteno.chatsystem.commands;

import de.obteno.chatsystem.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class BroadcastCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        FileConfiguration cfg = Main.getPlugin().getConfig();

        if (cfg.getBoolean("Broadcast.enabled")) {

            if (sender.hasPermission("chatsystem.broadcast") || sender.hasPermission("chatsystem.*")) {

                if (args.length != 0) {

                    // Creating the message string
                    String message = "";
                    // Each argument gets a trailing space, so ["Hi","all"] becomes "Hi all " with
                    // one space left at the end; the typed text then also has & swapped for §, so
                    // senders can use colour codes such as "&cHi".
                    for (int i = 0; i < args.length; i++) {
                        String arg = args[i] + " ";
                        message = message + arg;
                    }

                    // Broadcasting the message
                    Bukkit.broadcastMessage(
                            cfg.getString("Broadcast.prefix").replaceAll("&"
                                    , "§") + message.replaceAll("&", "§"));

                } else {
                    // No message provided as arguments
                    sender.sendMessage(cfg.getString("Broadcast.prefix").replaceAll("&"
                            , "§") + cfg.getString("Broadcast.syntax").replaceAll("&", "§"));
                }

            } else {
                // Missing permission as description in the configuration
                String message = (cfg.getString("Broadcast.prefix") + cfg.getString("Broadcast.missing-permission"))
                        .replaceAll("&", "§");
                sender.sendMessage(message);
            }

        }

        // Returning false makes Bukkit also send the command's usage text, after any reply above.
        return false;
    }

}
