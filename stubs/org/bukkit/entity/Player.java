// Stand-in for the Bukkit API, not Bukkit itself: a player holds exactly the permissions it was given.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    public Player(String name, Set<String> permissions, PrintStream out) {
        super(name, permissions, out);
    }
}
