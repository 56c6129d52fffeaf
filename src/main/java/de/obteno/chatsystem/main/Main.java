/*
 * Bootstraps the plugin: it stores the running instance for static access, registers default
 * settings and message templates, rewrites the message texts for the chosen locale, saves the
 * file, and then wires up each command executor and listener whose enabled flag is set. Listeners
 * fetch their settings later through getPlugin, so they rely on the static reference being
 * assigned here first. Feature flags are consulted only during enable, so toggling one takes
 * effect on the next enable.
 */
package de.obteno.chatsystem.main;

import de.obteno.chatsystem.commands.BroadcastCommand;
import de.obteno.chatsystem.commands.ChatClearCommand;
import de.obteno.chatsystem.commands.GlobalMuteCommand;
import de.obteno.chatsystem.commands.MsgCommand;
import de.obteno.chatsystem.commands.ShowInfoCommand;
import de.obteno.chatsystem.commands.TeamChatCommand;
import de.obteno.chatsystem.listener.GlobalMuteListener;
import de.obteno.chatsystem.listener.JoinListener;
import de.obteno.chatsystem.listener.QuitListener;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
  /**
   * Set in onEnable and read through getPlugin; it stays null until onEnable has run.
   */
  private static Main plugin;
  
  /**
   * Order matters here: defaults are registered before the locale lookup, locale overrides come
   * before copyDefaults and the save, and the save comes before the feature flags are read.
   */
  public void onEnable()
  {
    // Assigned before anything is registered, so the listeners created below can reach this
    // instance through getPlugin.
    plugin = this;
    FileConfiguration cfg = getConfig();
    // Header text written at the top of the saved config file.
    cfg.options().header("Configuration file of AdvancedChatSystem v.1.1 - Made by ExampleDev");
    // When the file has no Chatsystem.locale key, getString falls back to this default, so the
    // English branch below runs on a fresh install.
    cfg.addDefault("Chatsystem.locale", "en");
    cfg.addDefault("Chatsystem.info-command", true);
    
    // addDefault only records fallbacks; a value already present in the file takes precedence when
    // read.
    cfg.addDefault("Broadcast.enabled", true);
    cfg.addDefault("Broadcast.prefix", "&7[&9Broadcast&7] ");
    cfg.addDefault("Broadcast.missing-permission", "&cYou have no permission for that.");
    cfg.addDefault("Broadcast.syntax", "&7Syntax: /&9broadcast &7[message] &7or &9/bc &7[message]");
    cfg.addDefault("Chatclear.enabled", true);
    cfg.addDefault("Chatclear.prefix", "&8[&6ChatSystem&8] ");
    cfg.addDefault("Chatclear.message", "&7The chat was cleared by &8%player%&7.");
    cfg.addDefault("Chatclear.console", "&7The chat was cleared.");
    cfg.addDefault("Chatclear.syntax", "&7Syntax: /&9chatclear&7, /&9clearchat&7 or /&9cc");
    cfg.addDefault("Chatclear.missing-permission", "&cYou have no permission for that.");
    cfg.addDefault("Globalmute.enabled", true);
    // Defaults to off, so a fresh install starts with chat unmuted.
    cfg.addDefault("Globalmute.currently-active", false);
    cfg.addDefault("Globalmute.prefix", "&8[&9Mute&8] ");
    cfg.addDefault("Globalmute.message", "&7The &6chat &7was muted by &c%player%&7.");
    cfg.addDefault("Globalmute.console", "&7The &6chat &7was muted.");
    cfg.addDefault("Globalmute.was-disabled", "&7The &6chat &7was unmuted by &c%player%&7.");
    cfg.addDefault("Globalmute.was-disabled-by-console", "&7The &6chat &7was unmuted.");
    cfg.addDefault("Globalmute.active-message", "&7You can't write because Globalmute is active.");
    cfg.addDefault("Globalmute.syntax", "&7Syntax: /&9globalmute");
    cfg.addDefault("Globalmute.missing-permission", "&cYou have no permission for that.");
    cfg.addDefault("Teamchat.enabled", true);
    cfg.addDefault("Teamchat.prefix", "&8[&cTeam&8] &7");
    cfg.addDefault("Teamchat.syntax", "&7Syntax: /&9teamchat&7 or &9/tc");
    cfg.addDefault("Teamchat.missing-permission", "&cYou have no permission for that.");
    cfg.addDefault("CustomJoinMessage.enabled", true);
    cfg.addDefault("CustomJoinMessage.message", "&l&8[&r&2+&l&8] &r&e%player% &7joined the server.");
    cfg.addDefault("CustomLeaveMessage.enabled", true);
    cfg.addDefault("CustomLeaveMessage.message", "&l&8[&r&4-&l&8] &r&e%player% &7left the server.");
    cfg.addDefault("CustomMsg.enabled", true);
    cfg.addDefault("CustomMsg.message", "&7[&a&lMSG&r&7] &c%sender% &8» &e%recipient%&8: &7%message%");
    cfg.addDefault("CustomMsg.cant-message-yourself", "&7[&a&lMSG&r&7] &cYou can't send yourself messages! ;)");
    cfg.addDefault("CustomMsg.invalid-recipient", "&7[&a&lMSG&r&7] &cPlease enter a valid recipient!");
    cfg.addDefault("CustomMsg.recipient-offline", "&7[&a&lMSG&r&7] The player &e%recipient% &7is offline!");
    cfg.addDefault("CustomMsg.syntax", "&7[&a&lMSG&r&7] &7Syntax: /&9msg &7<&aplayer&7> &7<&cmessage&7>");
    cfg.addDefault("CustomMsg.missing-permission", "&7[&a&lMSG&r&7] &cYou have no permission for that.");
    // The locale match ignores case, so "DE" also selects German. Unlike addDefault, set stores
    // explicit values, so on every enable with this locale these message keys are overwritten with
    // the built-in German texts, replacing edits made to them in the file. Keys not listed, such
    // as the enabled flags and CustomMsg.message, keep their file values.
    if (cfg.getString("Chatsystem.locale").equalsIgnoreCase("de"))
    {
      cfg.set("Broadcast.prefix", "&7[&9Broadcast&7] ");
      cfg.set("Broadcast.missing-permission", "&cDu hast dazu keine Rechte.");
      cfg.set("Broadcast.syntax", "&7Richtige Verwendung: /&9broadcast &7[Nachricht] &7oder &9/bc &7[Nachricht]");
      cfg.set("Chatclear.prefix", "&8[&6ChatSystem&8] ");
      cfg.set("Chatclear.message", "&7Der Chat wurde von &8%player% &7geleert.");
      cfg.set("Chatclear.console", "&7Der Chat wurde geleert.");
      cfg.set("Chatclear.syntax", "&7Richtige Verwendung: /&9chatclear&7, /&9clearchat&7 oder /&9cc");
      cfg.set("Chatclear.missing-permission", "&cDu hast dazu keine Rechte.");
      cfg.set("Globalmute.prefix", "&8[&9Mute&8] ");
      cfg.set("Globalmute.message", "&7Der &6Chat &7wurde von &c%player% &7gemutet.");
      cfg.set("Globalmute.console", "&7Der &6Chat &7wurde gemutet.");
      cfg.set("Globalmute.was-disabled", "&7Der &6Chat &7wurde von &c%player% &7entmutet.");
      cfg.set("Globalmute.was-disabled-by-console", "&7Der &6Chat &7wurde entmutet.");
      cfg.set("Globalmute.active-message", "&7Du kannst nicht schreiben, da der Globalmute aktiviert ist.");
      cfg.set("Globalmute.syntax", "&7Richtige Verwendung: /&9globalmute");
      cfg.set("Globalmute.missing-permission", "&cDu hast dazu keine Rechte.");
      cfg.set("Teamchat.prefix", "&8[&cTeam&8] &7");
      cfg.set("Teamchat.syntax", "&7Richtige Verwendung: /&9teamchat&7 oder &9/tc");
      cfg.set("Teamchat.missing-permission", "&cDu hast dazu keine Rechte.");
      cfg.set("CustomJoinMessage.message", "&l&8[&r&2+&l&8] &r&e%player% &7hat den Server betreten.");
      cfg.set("CustomLeaveMessage.message", "&l&8[&r&4-&l&8] &r&e%player% &7hat den Server verlassen.");
      cfg.set("CustomMsg.cant-message-yourself", "&7[&a&lMSG&r&7] &cDu kannst dir keine Nachrichten schreiben! ;)");
      cfg.set("CustomMsg.invalid-recipient", "&7[&a&lMSG&r&7] &cBitte gebe einen echten Spielernamen ein!");
      cfg.set("CustomMsg.recipient-offline", "&7[&a&lMSG&r&7] Der Spieler &e%recipient% &7ist offline!");
      cfg.set("CustomMsg.syntax", "&7[&a&lMSG&r&7] &7Richtige Verwendung: /&9msg &7<&aplayer&7> &7<&cmessage&7>");
      cfg.set("CustomMsg.missing-permission", "&7[&a&lMSG&r&7] &cDu hast dazu keine Rechte.");
    }
    // The same overwrite for English. With a locale other than de or en neither branch runs and
    // the file's own texts, or the defaults, are used unchanged. For example, locale "fr" keeps a
    // customised Chatclear.message, while locale "en" resets it to the English text on the next
    // enable.
    if (cfg.getString("Chatsystem.locale").equalsIgnoreCase("en"))
    {
      cfg.set("Broadcast.prefix", "&7[&9Broadcast&7] ");
      cfg.set("Broadcast.missing-permission", "&cYou have no permission for that.");
      cfg.set("Broadcast.syntax", "&7Syntax: /&9broadcast &7[message] &7or &9/bc &7[message]");
      cfg.set("Chatclear.prefix", "&8[&6ChatSystem&8] ");
      cfg.set("Chatclear.message", "&7The chat was cleared by &8%player%&7.");
      cfg.set("Chatclear.console", "&7The chat was cleared.");
      cfg.set("Chatclear.syntax", "&7Syntax: /&9chatclear&7, /&9clearchat&7 or /&9cc");
      cfg.set("Chatclear.missing-permission", "&cYou have no permission for that.");
      cfg.set("Globalmute.prefix", "&8[&9Mute&8] ");
      cfg.set("Globalmute.message", "&7The &6chat &7was muted by &c%player%&7.");
      cfg.set("Globalmute.console", "&7The &6chat &7was muted.");
      cfg.set("Globalmute.was-disabled", "&7The &6chat &7was unmuted by &c%player%&7.");
      cfg.set("Globalmute.was-disabled-by-console", "&7The &6chat &7was unmuted.");
      cfg.set("Globalmute.active-message", "&7You can't write because Globalmute is active.");
      cfg.set("Globalmute.syntax", "&7Syntax: /&9globalmute");
      cfg.set("Globalmute.missing-permission", "&cYou have no permission for that.");
      cfg.set("Teamchat.prefix", "&8[&cTeam&8] &7");
      cfg.set("Teamchat.syntax", "&7Syntax: /&9teamchat&7 or &9/tc");
      cfg.set("Teamchat.missing-permission", "&cYou have no permission for that.");
      cfg.set("CustomJoinMessage.message", "&l&8[&r&2+&l&8] &r&e%player% &7joined the server.");
      cfg.set("CustomLeaveMessage.message", "&l&8[&r&4-&l&8] &r&e%player% &7left the server.");
      cfg.set("CustomMsg.cant-message-yourself", "&7[&a&lMSG&r&7] &cYou can't send yourself messages! ;)");
      cfg.set("CustomMsg.invalid-recipient", "&7[&a&lMSG&r&7] &cPlease enter a valid recipient!");
      cfg.set("CustomMsg.recipient-offline", "&7[&a&lMSG&r&7] The player &e%recipient% &7is offline!");
      cfg.set("CustomMsg.syntax", "&7[&a&lMSG&r&7] &7Syntax: /&9msg &7<&aplayer&7> &7<&cmessage&7>");
      cfg.set("CustomMsg.missing-permission", "&7[&a&lMSG&r&7] &cYou have no permission for that.");
    }
    // Makes saveConfig write out every default whose key is missing from the file; it has to come
    // before the save for those keys to be persisted.
    cfg.options().copyDefaults(true);
    
    // Persists the merged configuration, including the locale texts set above.
    saveConfig();
    
    // Each feature below is wired up only when its flag is true at this point; a command whose
    // flag is off gets no executor from this class.
    PluginManager pm = Bukkit.getPluginManager();
    if (cfg.getBoolean("Chatclear.enabled")) {
      getCommand("chatclear").setExecutor(new ChatClearCommand());
    }
    if (cfg.getBoolean("Broadcast.enabled")) {
      getCommand("broadcast").setExecutor(new BroadcastCommand());
    }
    if (cfg.getBoolean("Chatsystem.info-command")) {
      getCommand("chatsystem").setExecutor(new ShowInfoCommand());
    }
    // The mute feature needs both the command and the chat listener; the listener also rechecks
    // this flag on each message.
    if (cfg.getBoolean("Globalmute.enabled"))
    {
      getCommand("globalmute").setExecutor(new GlobalMuteCommand());
      pm.registerEvents(new GlobalMuteListener(), this);
    }
    if (cfg.getBoolean("Teamchat.enabled")) {
      getCommand("teamchat").setExecutor(new TeamChatCommand());
    }
    // Join and leave messages are plain listeners with no command; when their flag is off, the
    // server's own join and quit messages are left as they are.
    if (cfg.getBoolean("CustomJoinMessage.enabled")) {
      pm.registerEvents(new JoinListener(), this);
    }
    if (cfg.getBoolean("CustomLeaveMessage.enabled")) {
      pm.registerEvents(new QuitListener(), this);
    }
    if (cfg.getBoolean("CustomMsg.enabled")) {
      getCommand("msg").setExecutor(new MsgCommand());
    }
  }
  
  /**
   * Static access point the listeners use to reach the configuration; returns null before onEnable
   * has run.
   */
  public static Main getPlugin()
  {
    return plugin;
  }
}
