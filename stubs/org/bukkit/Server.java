// Stand-in for a Minecraft server, not one: online players, the console, commands and events,
// and a console start that loads the plug-in of plugin.yml and reads lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's Server is an interface that the server software implements; here it is a class that
 * also parses text lines and has its own main.
 */
public class Server {

    private final File folder;
    private final PrintStream out;
    private final CommandSender console;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.console = new CommandSender("console", null, out);
    }

    // Usage: [server folder], then lines on standard input until their end.
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Server server = new Server(new File(args.length > 0 ? args[0] : "."), out);
        JavaPlugin plugin = server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.handle(line);
        }
        server.getPluginManager().disablePlugin(plugin);
    }

    // Loads and enables the plug-in that plugin.yml on the class path names.
    public JavaPlugin start() throws Exception {
        Bukkit.setServer(this);
        JavaPlugin plugin = JavaPlugin.load(folder, commands);
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    // "join NAME [PERMISSION ...]", "quit NAME", "NAME: TEXT", or else a console command.
    public void handle(String line) {
        String[] words = line.trim().split(" +");
        int colon = line.indexOf(':');
        Player player = colon > 0 ? players.get(line.substring(0, colon).toLowerCase()) : null;
        if (words[0].equals("join") && words.length > 1) {
            Player joined = new Player(words[1], Set.of(Arrays.copyOfRange(words, 2, words.length)), out);
            players.put(joined.getName().toLowerCase(), joined);
            PlayerJoinEvent event = new PlayerJoinEvent(joined);
            pluginManager.callEvent(event);
            broadcastIfAny(event.getJoinMessage());
        } else if (words[0].equals("quit") && words.length > 1 && players.containsKey(words[1].toLowerCase())) {
            PlayerQuitEvent event = new PlayerQuitEvent(players.remove(words[1].toLowerCase()));
            pluginManager.callEvent(event);
            broadcastIfAny(event.getQuitMessage());
        } else if (player != null) {
            String text = line.substring(colon + 1).trim();
            if (text.startsWith("/")) {
                dispatch(player, text);
            } else {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    // The chat line is formatted here as "<NAME> TEXT", since this stub's chat
                    // event carries no message or format, unlike Bukkit's, where listeners can
                    // change both before the line is sent.
                    broadcastMessage("<" + player.getName() + "> " + text);
                }
            }
        } else {
            dispatch(console, line);
        }
    }

    // A leading "/" is optional.
    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void broadcastIfAny(String message) {
        if (message != null) {
            broadcastMessage(message);
        }
    }

    /**
     * Returns nothing, unlike Bukkit, whose broadcastMessage returns how many received the
     * message.
     */
    public void broadcastMessage(String message) {
        for (Player player : players.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    // The player of that name, ignoring case, else one whose name starts with the text.
    public Player getPlayer(String name) {
        String lower = name.toLowerCase();
        Player exact = players.get(lower);
        return exact != null ? exact : players.values().stream()
                .filter(player -> player.getName().toLowerCase().startsWith(lower)).findFirst().orElse(null);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
