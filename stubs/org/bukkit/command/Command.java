// Stand-in for the Bukkit API, not Bukkit itself: the command that an executor is handed.
package org.bukkit.command;

/**
 * This stub is empty, unlike Bukkit's Command, which holds a name, aliases and usage.
 */
public class Command {
}
