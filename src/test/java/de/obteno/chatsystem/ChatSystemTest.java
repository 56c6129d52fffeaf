/*
 * Drives the plug-in end to end in one JVM. Each test gets an empty temporary server folder, and
 * start builds a Server on it whose output goes into a byte buffer; enabling the plug-in writes
 * config.yml there. run feeds text lines to Server.handle, which reads them as joins, quits,
 * player chat or player commands, and console commands. It hands back everything printed, one
 * "[RECEIVER] TEXT" line per message. Assertions compare those lines, colour codes included, in
 * the order the receivers got them, and tests that need other settings rewrite config.yml and call
 * start again or reload through the chatsystem command.
 */
package de.obteno.chatsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in on the stand-in server, as the console start does.
 */
class ChatSystemTest {

    /**
     * Expected prefixes of private-message and mute replies, with colour codes already in § form.
     */
    private static final String MSG = "§7[§a§lMSG§r§7] ";
    private static final String MUTE = "§8[§9Mute§8] ";

    /**
     * JUnit gives each test a new empty folder, so config.yml is absent until the plug-in's first
     * start writes it.
     */
    @TempDir
    File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Output is encoded as UTF-8 here and decoded as UTF-8 in run, so the § signs in messages
        // compare equal.
        server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.start();
    }

    // Handles the lines and returns what was printed meanwhile.
    private List<String> run(String... lines) {
        // Drops what earlier calls printed, so setup joins do not show up in the next result.
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        // A blank message comes back as just the receiver prefix with its trailing space, e.g.
        // "[Alice] ", as the clear-chat test checks.
        return output.toString(StandardCharsets.UTF_8).lines().toList();
    }

    private Path config() {
        return folder.toPath().resolve("plugins/ChatSystem/config.yml");
    }

    @Test
    void enableWritesTheConfigInTheLocale() throws Exception {
        List<String> lines = Files.readAllLines(config());
        assertEquals("# Configuration file of AdvancedChatSystem v.1.1 - Made by ExampleDev", lines.get(0));
        // the header, 8 sections and 37 keys
        assertEquals(46, lines.size());
        assertTrue(lines.contains("  locale: en"));

        // The file now holds only the locale. start makes a new Server on the same folder, so the
        // plug-in reads this file, and the test expects the German default text to be saved into
        // it.
        Files.writeString(config(), "Chatsystem:\n  locale: de\n");
        start();
        assertTrue(Files.readString(config()).contains("  console: '&7Der Chat wurde geleert.'"));
    }

    @Test
    void broadcastReachesEveryone() {
        run("join Alice chatsystem.broadcast", "join Bob");
        String text = "§7[§9Broadcast§7] hi all ";
        // Players get a broadcast in join order and the console last, as Server.broadcastMessage
        // sends it; the expected text ends in a space after the last word.
        List<String> expected = List.of("[Alice] " + text, "[Bob] " + text, "[console] " + text);
        assertEquals(expected, run("Alice: /bc hi all"));
        assertEquals(expected, run("broadcast hi all"));
    }

    @Test
    void chatClearSendsEmptyLinesThenWhoCleared() {
        run("join Alice chatsystem.clearchat");
        List<String> lines = run("Alice: /clearchat");
        // With one player online the command prints 202 lines. Both checked indexes are that
        // player's, and when the console clears, the same line leaves out who cleared.
        assertEquals(202, lines.size());
        assertEquals("[Alice] ", lines.get(198));
        assertEquals("[Alice] §8[§6ChatSystem§8] §7The chat was cleared by §8Alice§7.", lines.get(200));
        assertEquals("[Alice] §8[§6ChatSystem§8] §7The chat was cleared.", run("cc").get(200));
    }

    @Test
    void globalMuteToggles() {
        run("join Alice chatsystem.globalmute.mute");
        // get(0) is the player's copy, since players receive broadcasts before the console. Each
        // call flips the state, and the console form has no "by NAME" part.
        assertEquals("[Alice] " + MUTE + "§7The §6chat §7was muted by §cAlice§7.", run("Alice: /globalmute").get(0));
        assertEquals("[Alice] " + MUTE + "§7The §6chat §7was unmuted by §cAlice§7.", run("Alice: /globalmute").get(0));
        assertEquals("[Alice] " + MUTE + "§7The §6chat §7was muted.", run("globalmute").get(0));
        assertEquals("[Alice] " + MUTE + "§7The §6chat §7was unmuted.", run("globalmute").get(0));
    }

    @Test
    void mutedChatNeedsBypass() {
        run("join Alice chatsystem.globalmute.bypass", "join Bob", "globalmute");
        // Bob lacks the bypass, so his chat line is cancelled and only he gets the notice. Alice's
        // line passes, and Server itself broadcasts it as "<Alice> hi".
        assertEquals(List.of("[Bob] " + MUTE + "§7You can't write because Globalmute is active."), run("Bob: hello"));
        assertEquals(List.of("[Alice] <Alice> hi", "[Bob] <Alice> hi", "[console] <Alice> hi"), run("Alice: hi"));
    }

    @Test
    void teamChatReachesTheTeamOnly() {
        // Player permissions are matched as exact strings, so Carl receives team chat only because
        // the plug-in accepts the literal "chatsystem.*". Neither Bob nor the console, which holds
        // every permission, is among the receivers.
        run("join Alice chatsystem.teamchat", "join Bob", "join Carl chatsystem.*");
        String text = "§8[§cTeam§8] §7Alice §8» §7meet at spawn ";
        List<String> expected = List.of("[Alice] " + text, "[Carl] " + text);
        assertEquals(expected, run("Alice: /tc meet at spawn"));
        assertEquals(expected, run("Alice: /teamchat meet at spawn"));
    }

    @Test
    void msgReachesSenderAndRecipient() {
        // "/msg Bob" finds Bobby because Server.getPlayer falls back to a name prefix, yet the
        // shown recipient is the typed name Bob.
        run("join Alice chatsystem.msg", "join Bobby");
        String text = MSG + "§cAlice §8» §eBob§8: §7hello there ";
        assertEquals(List.of("[Alice] " + text, "[Bobby] " + text), run("Alice: /msg Bob hello there"));
    }

    @Test
    void chatSystemShowsTheHelp() {
        // The console holds every permission, so the bare command prints the help there.
        assertEquals(List.of("[console] §6●●● §7ChatSystem by ExampleDev §6●●●", "[console] §8/§7broadcast [Nachricht]",
                "[console] §8/§7teamchat [Nachricht]", "[console] §8/§7clearchat", "[console] §8/§7globalmute",
                "[console] §8/§7msg §8<§cplayer§8> §8<§emessage§8>"), run("chatsystem"));
    }

    @Test
    void reloadReadsTheFileWithoutDoublingListeners() throws Exception {
        run("join Alice chatsystem.*", "join Bob");
        // Removes the colour code before the message placeholder and appends "!". The reloaded
        // format therefore shows up as "hi !", with the message keeping its trailing space; get(1)
        // is Bob's copy, after Alice's.
        Files.writeString(config(), Files.readString(config()).replace("&7%message%", "%message%!"));
        assertEquals(List.of("[Alice] §8[§6ChatSystem§8] §aSuccessfully reloaded."), run("Alice: /chatsystem rl"));
        assertEquals("[Bob] " + MSG + "§cAlice §8» §eBob§8: hi !", run("Alice: /msg Bob hi").get(1));
        run("globalmute");
        // One notice line, not two, shows that the chat listener still runs once after the reload.
        assertEquals(List.of("[Bob] " + MUTE + "§7You can't write because Globalmute is active."), run("Bob: hello"));
    }

    @Test
    void joinMessageNamesThePlayer() {
        run("join Alice");
        String text = "§l§8[§r§2+§l§8] §r§eBob §7joined the server.";
        // Server adds the player before firing the join event, so Bob also gets his own join
        // message.
        assertEquals(List.of("[Alice] " + text, "[Bob] " + text, "[console] " + text), run("join Bob"));
    }

    @Test
    void quitMessageNamesThePlayer() {
        run("join Alice", "join Bob");
        String text = "§l§8[§r§4-§l§8] §r§eBob §7left the server.";
        // Bob is removed before the quit event fires, so only Alice and the console see it.
        assertEquals(List.of("[Alice] " + text, "[console] " + text), run("quit Bob"));
    }

    @Test
    void missingPermissionIsAnswered() {
        // Bob joins with no permission at all, so every command of the plug-in has to refuse him.
        run("join Bob");
        String denied = "§cYou have no permission for that.";
        assertEquals(List.of("[Bob] §7[§9Broadcast§7] " + denied, "[Bob] §8[§6ChatSystem§8] " + denied,
                "[Bob] " + MUTE + denied, "[Bob] §8[§cTeam§8] §7" + denied, "[Bob] " + MSG + denied,
                "[Bob] §8[§6ChatSystem§8] " + denied),
                run("Bob: /bc hi", "Bob: /cc", "Bob: /globalmute", "Bob: /tc hi", "Bob: /msg Alice hi",
                        "Bob: /chatsystem", "Bob: /chatsystem reload"));
    }

    @Test
    void wrongUseShowsTheSyntax() {
        run("join Alice chatsystem.*");
        // Alice holds only the string "chatsystem.*", which gets her past the permission checks.
        // The arguments are then wrong for every command, and "help" counts as a wrong chatsystem
        // argument.
        assertEquals(List.of("[Alice] §7[§9Broadcast§7] §7Syntax: /§9broadcast §7[message] §7or §9/bc §7[message]",
                "[Alice] §8[§6ChatSystem§8] §7Syntax: /§9chatclear§7, /§9clearchat§7 or /§9cc",
                "[Alice] " + MUTE + "§7Syntax: /§9globalmute",
                "[Alice] §8[§cTeam§8] §7§7Syntax: /§9teamchat§7 or §9/tc",
                "[Alice] " + MSG + "§7Syntax: /§9msg §7<§aplayer§7> §7<§cmessage§7>",
                "[Alice] §8[§6ChatSystem§8] §7Syntax: §9/chatsystem §7or §9/chatsystem reload"),
                run("Alice: /bc", "Alice: /cc now", "Alice: /globalmute now", "Alice: /tc", "Alice: /msg Bob",
                        "Alice: /chatsystem help"));
    }

    @Test
    void msgRefusesItselfOfflineLongNamesAndTheConsole() {
        run("join Alice chatsystem.msg", "join Abcdefghijklmnopq");
        // "alice" matches the sender despite case, since Server looks names up in lower case. No
        // online name starts with "bob", so Bob is offline, and the 17-letter name is refused
        // although that player is online. The two console commands add no lines.
        assertEquals(List.of("[Alice] " + MSG + "§cYou can't send yourself messages! ;)",
                "[Alice] " + MSG + "The player §eBob §7is offline!",
                "[Alice] " + MSG + "§cPlease enter a valid recipient!"),
                run("Alice: /msg alice hi", "Alice: /msg Bob hi", "Alice: /msg Abcdefghijklmnopq hi",
                        "msg Alice hi", "teamchat hi"));
    }

    @Test
    void switchedOffFeatureIsNotRegistered() throws Exception {
        Files.writeString(config(), "Chatclear:\n  enabled: false\n");
        start();
        // An empty result, without even "Unknown command", means plugin.yml still put chatclear
        // into the server's table, but no executor was set, so PluginCommand.execute did nothing.
        assertEquals(List.of(), run("chatclear"));
    }
}
