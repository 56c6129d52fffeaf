// Stand-in for the Bukkit API, not Bukkit itself: a player chats; a cancelled chat line is not sent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * This stub has no message, format or recipients, unlike Bukkit's event.
 */
public class AsyncPlayerChatEvent extends PlayerEvent {

    private boolean cancelled;

    public AsyncPlayerChatEvent(Player player) {
        super(player);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
