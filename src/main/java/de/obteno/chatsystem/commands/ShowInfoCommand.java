/*
 * Handles the plugin's main command. With "reload" or "rl" as its first argument, it rereads the
 * config and restarts the plugin; otherwise it shows a help list or a syntax hint. Replies are
 * fixed strings, in German when Chatsystem.locale equals "de" ignoring case and in English for any
 * other value. Reloading needs the reload or wildcard permission, and help needs the help or
 * wildcard permission.
 */
package de.obteno.chatsystem.commands;

import de.obteno.chatsystem.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class ShowInfoCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        FileConfiguration cfg = Main.getPlugin().getConfig();

        // Only the first argument is checked, so "/chatsystem reload now" still reloads.
        if (args.length > 0 && (args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl"))) {

            // A sender without permission on the reload path gets no reply at all.
            if (sender.hasPermission("chatsystem.reload") || sender.hasPermission("chatsystem.*")) {

                // Cleared in the catch block so the success message is skipped after a failure.
                boolean worked = true;

                // Reloads the config and restarts the plugin
                try {
                    Main.getPlugin().reloadConfig();
                    // Disabling and then enabling again makes Bukkit run the plugin's onDisable
                    // and onEnable, so startup works from the configuration read just before.
                    Bukkit.getServer().getPluginManager().disablePlugin(Main.getPlugin());
                    Bukkit.getServer().getPluginManager().enablePlugin(Main.getPlugin());
                } catch (Exception e) {
                    worked = false;
                    // An error occurred while disabling and re-enabling the plugin
                    // so the console and the in-game setting will give out the info
                    if (cfg.getString("Chatsystem.locale").equalsIgnoreCase("de")) {
                        sender.sendMessage("§8[§6ChatSystem§8] §cEs gab einen Fehler beim Neuladen des Plugins. Mehr Infos in der Konsole.");
                        System.out.println("Es gab einen Fehler beim Neuladen von AdvancedChatSystem:");
                        System.out.println(e.getMessage());
                    } else {
                        sender.sendMessage("§8[§6ChatSystem§8] §cThere was an error while trying to reload the plugin. Have a look at the console for more info.");
                        System.out.println("There was an error while trying to reload the plugin:");
                        System.out.println(e.getMessage());
                    }
                }

                // Only report success if nothing failed
                if (worked) {
                    // Fetches the configuration again instead of using cfg, because reloadConfig
                    // gives the plugin a new configuration object and the locale may have changed
                    // in the file.
                    if (Main.getPlugin().getConfig().getString("Chatsystem.locale").equalsIgnoreCase("de")) {
                        sender.sendMessage("§8[§6ChatSystem§8] §aErfolgreich neugeladen.");
                    } else {
                        sender.sendMessage("§8[§6ChatSystem§8] §aSuccessfully reloaded.");
                    }
                }

            }

        } else {
            if (sender.hasPermission("chatsystem.help") || sender.hasPermission("chatsystem.*")) {

                // Any first argument other than reload or rl falls through to the syntax hint
                // below.
                if (args.length == 0) {

                    // Shows the help screen
                    sender.sendMessage("§6●●● §7ChatSystem by ExampleDev §6●●●");
                    sender.sendMessage("§8/§7broadcast [Nachricht]");
                    sender.sendMessage("§8/§7teamchat [Nachricht]");
                    sender.sendMessage("§8/§7clearchat");
                    sender.sendMessage("§8/§7globalmute");

                    if (cfg.getString("Chatsystem.locale").equalsIgnoreCase("de")) {
                        sender.sendMessage("§8/§7msg §8<§cSpieler§8> §8<§eNachricht§8>");
                    } else {
                        sender.sendMessage("§8/§7msg §8<§cplayer§8> §8<§emessage§8>");
                    }

                } else {
                    // Unknown arguments, show the syntax
                    if (cfg.getString("Chatsystem.locale").equalsIgnoreCase("de")) {
                        sender.sendMessage("§8[§6ChatSystem§8] §7Richtige Verwendung: §9/chatsystem §7oder §9/chatsystem reload");
                    } else {
                        sender.sendMessage("§8[§6ChatSystem§8] §7Syntax: §9/chatsystem §7or §9/chatsystem reload");
                    }
                }


            } else {
                if (cfg.getString("Chatsystem.locale").equalsIgnoreCase("de")) {
                    sender.sendMessage("§8[§6ChatSystem§8] §cDu hast dazu keine Rechte.");
                } else {
                    sender.sendMessage("§8[§6ChatSystem§8] §cYou have no permission for that.");
                }
            }
        }

        // Returning false makes Bukkit also send the command's usage text after the reply.
        return false;
    }

}
