// Stand-in for the Bukkit API, not Bukkit itself: a player goes offline; the quit message, if any, is broadcast.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {

    /**
     * Starts null, while Bukkit's server presets a quit line.
     */
    private String quitMessage;

    public PlayerQuitEvent(Player player) {
        super(player);
    }

    public String getQuitMessage() {
        return quitMessage;
    }

    public void setQuitMessage(String quitMessage) {
        this.quitMessage = quitMessage;
    }
}
