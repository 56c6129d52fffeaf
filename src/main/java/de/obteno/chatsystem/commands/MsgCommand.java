/*
 * Sends a private message from one player to another online player. It fills the CustomMsg.message
 * template and delivers the same line to both. Only players are handled; other senders get no
 * reply at all. The arguments are the recipient's name followed by at least one word, otherwise
 * the syntax text is shown.
 */
package de.obteno.chatsystem.commands;

import de.obteno.chatsystem.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class MsgCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		FileConfiguration cfg = Main.getPlugin().getConfig();

		if(sender instanceof Player) {
			Player p = (Player) sender;
			
			if (p.hasPermission("chatsystem.msg") || p.hasPermission("chatsystem.*")) {

				if (args.length >= 2) {

					String recipient = args[0];
					// A null result means no online player matched the typed name, which leads to
					// the offline notice further down.
					Player p2 = Bukkit.getServer().getPlayer(args[0]);

					if (p2 != null) {
						if (p2.getName().length() <= 16) {
							if (p2.getName() != p.getName()) {

								String output = "";
								// Words from the second argument on are joined with trailing
								// spaces, so "/msg x hi there" yields "hi there ".
								for (int i = 1; i < args.length; ++i) {
									String arg = args[i] + " ";
									output = output + arg;
								}

								// %recipient% is filled with the name as typed in args[0], not
								// with the matched player's name, and & in the template becomes §
								// before the placeholders are filled.
								String message = cfg.getString("CustomMsg.message").replaceAll("&", "§")
										.replaceAll("%sender%", p.getName()).replace("%recipient%", recipient)
										.replace("%message%", output);
								p.sendMessage(message);
								p2.sendMessage(message);
							} else {
								// The sender tried to DM itself
								String messageYourself = cfg.getString("CustomMsg.cant-message-yourself").replaceAll("&",
										"§");
								p.sendMessage(messageYourself);
							}
						} else {
							// A name was provided but it is invalid
							String messageInvalid = cfg.getString("CustomMsg.invalid-recipient").replaceAll("&", "§")
									.replace("%recipient%", recipient);
							p.sendMessage(messageInvalid);
						}
					} else {
						// The recipient is offline
						String messageOffline = cfg.getString("CustomMsg.recipient-offline").replaceAll("&", "§")
								.replace("%recipient%", recipient);
						p.sendMessage(messageOffline);
					}
				} else {
					// The command is used wrong
					String messageSyntax = cfg.getString("CustomMsg.syntax").replaceAll("&", "§");
					p.sendMessage(messageSyntax);
				}
			} else {
				// The player has no permission to use this command
				String messagePerm = cfg.getString("CustomMsg.missing-permission").replaceAll("&", "§");
				p.sendMessage(messagePerm);
			}
		}
		
		// Returning true keeps Bukkit from also showing the command's usage text.
		return true;
	}

}
