/*
 * Relays a player's message to every online player holding the team chat or wildcard permission,
 * including the sender, who needs the same permission to send. Non-player senders get no reply.
 */
package de.obteno.chatsystem.commands;

import de.obteno.chatsystem.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class TeamChatCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] arguments) {
		if(sender instanceof Player){
			Player p = (Player) sender;

			FileConfiguration cfg = Main.getPlugin().getConfig();

			if (p.hasPermission("chatsystem.teamchat") || p.hasPermission("chatsystem.*")) {

				if (arguments.length != 0) {
					String output = "";
					for (int i = 0; i < arguments.length; i++) {
						String arg = arguments[i] + " ";
						output = output + arg;
					}

					// Only the prefix has & turned into §, while the player's words are sent as
					// typed: the prefix, then the name, then " §8» §7", then "hi " for the single
					// word hi.
					String messageTeam = cfg.getString("Teamchat.prefix").replaceAll("&", "§") + p.getName() + " §8» §7" + output;
					for (Player player : Bukkit.getOnlinePlayers()) {
						if (player.hasPermission("chatsystem.teamchat") || player.hasPermission("chatsystem.*")) {
							player.sendMessage(messageTeam);
						}
					}
				} else {
					// The command does not have any arguments
					String messageSyntax = (cfg.getString("Teamchat.prefix") + cfg.getString("Teamchat.syntax")).replaceAll("&", "§");
					p.sendMessage(messageSyntax);
				}
			} else {
				// The player has no permission to use this command
				String messagePerm = (cfg.getString("Teamchat.prefix") + cfg.getString("Teamchat.missing-permission"))
						.replaceAll("&", "§");
				p.sendMessage(messagePerm);
			}
		}
		
		// Returning true keeps Bukkit from also showing the command's usage text.
		return true;
	}

}
