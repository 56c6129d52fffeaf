/*
 * Replaces the server's quit announcement with the configured template, turning each & into the §
 * color-code prefix and %player% into the leaving player's name; only active when the flag was on
 * at startup.
 */
package de.obteno.chatsystem.listener;

import de.obteno.chatsystem.main.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener
  implements Listener
{
  @EventHandler
  public void onPlayerQuit(PlayerQuitEvent e)
  {
    FileConfiguration cfg = Main.getPlugin().getConfig();
    String message = cfg.getString("CustomLeaveMessage.message");
    message = message.replaceAll("&", "§");
    message = message.replaceAll("%player%", e.getPlayer().getName());
    e.setQuitMessage(message);
  }
}
