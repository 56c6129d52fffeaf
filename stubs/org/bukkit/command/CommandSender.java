// Stand-in for the Bukkit API, not Bukkit itself: a sender whose messages are printed as "[NAME] TEXT".
package org.bukkit.command;

import java.io.PrintStream;
import java.util.Set;

public class CommandSender {

    private final String name;
    // null for the console, which holds every permission
    private final Set<String> permissions;
    private final PrintStream out;

    public CommandSender(String name, Set<String> permissions, PrintStream out) {
        this.name = name;
        this.permissions = permissions;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return permissions == null || permissions.contains(permission);
    }
}
