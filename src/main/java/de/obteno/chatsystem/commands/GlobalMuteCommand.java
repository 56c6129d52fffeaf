/*
 * Toggles a server-wide mute flag kept at Globalmute.currently-active in the plugin's loaded
 * configuration and announces each change to all players. Senders need one of three permissions
 * and must give no arguments; otherwise they get the syntax or missing-permission text privately.
 * Players and the console flip the same flag but use different message keys, so both branches have
 * to change together.
 */
package de.obteno.chatsystem.commands;

import de.obteno.chatsystem.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class GlobalMuteCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        FileConfiguration cfg = Main.getPlugin().getConfig();

        if(sender.hasPermission("chatsystem.globalmute.mute") || sender.hasPermission("chatsystem.*")
                || sender.hasPermission("chatsystem.globalmute.*")) {

            // if there are no arguments, the command is used fine
            if (args.length == 0) {

                // Toggle the global mute; players and the console get different messages
                if(sender instanceof Player) {

                    // The flag is read and flipped in one step: true becomes false with the
                    // was-disabled text, while false or a missing key becomes true with the
                    // message text.
                    if (cfg.getBoolean("Globalmute.currently-active")) {
                        // cfg.set changes only the configuration held in memory; rereading the
                        // file, as the reload in ShowInfoCommand does, replaces it with the file's
                        // value.
                        cfg.set("Globalmute.currently-active", false);
                        String message = (cfg.getString("Globalmute.prefix") + cfg.getString("Globalmute.was-disabled"))
                                .replaceAll("&", "§")
                                .replaceAll("%player%", sender.getName());
                        Bukkit.broadcastMessage(message);

                    } else {
                        cfg.set("Globalmute.currently-active", true);
                        String message = (cfg.getString("Globalmute.prefix") + cfg.getString("Globalmute.message"))
                                .replaceAll("%player%", sender.getName())
                                .replaceAll("&", "§");
                        Bukkit.broadcastMessage(message);
                    }

                } else {

                    // Same toggle for non-player senders, drawing on the was-disabled-by-console
                    // and console texts instead.
                    if (cfg.getBoolean("Globalmute.currently-active")) {
                        cfg.set("Globalmute.currently-active", false);
                        String message = (cfg.getString("Globalmute.prefix") + cfg.getString("Globalmute.was-disabled-by-console"))
                                .replaceAll("&", "§")
                                .replaceAll("%player%", sender.getName());
                        Bukkit.broadcastMessage(message);

                    } else {
                        cfg.set("Globalmute.currently-active", true);
                        String message = (cfg.getString("Globalmute.prefix") + cfg.getString("Globalmute.console"))
                                .replaceAll("%player%", sender.getName())
                                .replaceAll("&", "§");
                        Bukkit.broadcastMessage(message);
                    }

                }

            } else {
                // There are other arguments but they are unnecessary
                String message = (cfg.getString("Globalmute.prefix") + cfg.getString("Globalmute.syntax"))
                        .replaceAll("&", "§");
                sender.sendMessage(message);
            }

        } else {
            // Missing permission as description in the configuration
            String message = (cfg.getString("Globalmute.prefix") + cfg.getString("Globalmute.missing-permission"))
                    .replaceAll("&", "§");
            sender.sendMessage(message);
        }

        // Returning false makes Bukkit also send the command's usage text after the reply.
        return false;
    }

}
