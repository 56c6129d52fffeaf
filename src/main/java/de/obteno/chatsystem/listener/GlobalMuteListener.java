/*
 * Blocks chat while the global mute is on and tells the blocked player why, unless that player may
 * bypass it. Both config flags are read on each chat event, so a changed value applies to the very
 * next message.
 */
package de.obteno.chatsystem.listener;

import de.obteno.chatsystem.main.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class GlobalMuteListener
  implements Listener
{
  @EventHandler
  public void onPlayerChat(AsyncPlayerChatEvent e)
  {
    FileConfiguration cfg = Main.getPlugin().getConfig();
    if (cfg.getBoolean("Globalmute.enabled"))
    {
      Player p = e.getPlayer();
      if (cfg.getBoolean("Globalmute.currently-active")) {
        // Holding any one of these three permission nodes lets the player chat normally; the
        // wildcard nodes are checked as separate literal strings.
        if (!p.hasPermission("chatsystem.globalmute.bypass") && !p.hasPermission("chatsystem.globalmute.*") && !p.hasPermission("chatsystem.*"))
        {
          e.setCancelled(true);
          String message = cfg.getString("Globalmute.prefix") + cfg.getString("Globalmute.active-message");
          message = message.replaceAll("&", "§");
          p.sendMessage(message);
        }
      }
    }
  }
}
