// Stand-in for the Bukkit API, not Bukkit itself: a player comes online; the join message, if any, is broadcast.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {

    /**
     * Starts null, while Bukkit's server presets a join line.
     */
    private String joinMessage;

    public PlayerJoinEvent(Player player) {
        super(player);
    }

    public String getJoinMessage() {
        return joinMessage;
    }

    public void setJoinMessage(String joinMessage) {
        this.joinMessage = joinMessage;
    }
}
