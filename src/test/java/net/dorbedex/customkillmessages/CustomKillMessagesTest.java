/*
 * Runs the plug-in in a fresh temporary folder through TestServer, feeds it console lines, and
 * compares the printed lines and saved files with what a player would see. Each test starts its
 * own server. Settings passed to TestServer replace config.yml lines before the plug-in enables.
 * The first test starts a second server in the same folder to show that a stored message outlives
 * a restart. That works because a player's UUID follows from the name.
 */
package net.dorbedex.customkillmessages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomKillMessagesTest {

    /**
     * JUnit gives each test a new empty directory, so saved files never leak between tests.
     */
    @TempDir
    File folder;

    @Test
    void startSavesItsFilesAndTheNextStartKeepsTheMessages() throws Exception {
        TestServer first = new TestServer(folder);
        assertTrue(first.read("config.yml").contains("DefaultKillMessage: killed"));
        assertTrue(first.file("GUIkillMessages.txt").isFile());
        first.run("alice /setkillmessage slays");
        // Stopping runs onDisable before the second server opens the same plugins folder.
        first.server.stop();

        TestServer second = new TestServer(folder);
        // The custom message shows in gold (§6) where the default "killed" is yellow (§e), and the
        // held item diamond_sword prints as "diamond sword".
        assertEquals(List.of("[death] §a bob§7 was §6slays§7 by §calice§7 using §bdiamond sword"),
                second.run("hold alice diamond_sword", "kill alice bob"));
    }

    @Test
    void setKillMessageIsUsedForTheKillerAndSaved() throws Exception {
        TestServer server = new TestServer(folder);
        assertEquals(List.of("[alice] §aYour custom kill message has been set!",
                        "[death] §a bob§7 was §6slays hard§7 by §calice§7 using §bdiamond sword"),
                server.run("alice /setkillmessage slays hard", "hold alice diamond_sword", "kill alice bob"));
        // A fresh Player with the same name yields the same UUID key that the plug-in wrote, and
        // its own output is thrown away.
        assertEquals("customKillMessages:\n  " + new Player("alice", line -> { }).getUniqueId() + ": slays hard\n", server.read("CustomKillMessages.yml"));
    }

    @Test
    void deathMessagesInBothLayoutsByHandAndByArrow() throws Exception {
        TestServer server = new TestServer(folder);
        // The arrow is credited to its shooter and named instead of a held item, while a fall has
        // no damager, so the server's own "bob died" stays.
        assertEquals(List.of("[death] §a bob§7 was §ekilled§7 by §calice§7 using §bdiamond sword",
                        "[death] §a alice§7 was §ekilled§7 by §cbob§7 using §barrow",
                        "[death] bob died"),
                server.run("hold alice diamond_sword", "kill alice bob", "shoot bob alice", "fall bob"));

        // A subfolder keeps this second server's config and messages apart from the first one's.
        // Legacy order is killer, message, victim, and an empty hand prints as air.
        TestServer legacy = new TestServer(new File(folder, "legacy"), "UseLegacyFormat: true");
        assertEquals(List.of("[death] §c alice§e killed§a bob§7 using §bair",
                        "[bob] §aYour custom kill message has been set!",
                        "[death] §c bob§6 aims§a alice§7 using §barrow"),
                legacy.run("kill alice bob", "bob /setkillmessage aims", "shoot bob alice"));
    }

    @Test
    void setKillMessageRefusesWhatItCannotStore() throws Exception {
        TestServer server = new TestServer(folder);
        // Console refusal, usage for no argument, and a 21-character message over the 20 limit are
        // each rejected; the later kill still shows "killed".
        assertEquals(List.of("[console] Only players can use this command.",
                        "[alice] §eUsage: /setkillmessage <message>",
                        "[alice] §cYour custom kill message cannot be longer than 20 characters.",
                        "[death] §a bob§7 was §ekilled§7 by §calice§7 using §bair"),
                server.run("/setkillmessage slays", "alice /setkillmessage", "alice /setkillmessage 123456789012345678901",
                        "kill alice bob"));
        // None of the refused attempts created the messages file.
        assertFalse(server.file("CustomKillMessages.yml").exists());
    }

    @Test
    void restrictedMessagesNeedThePermission() throws Exception {
        // Operator status is what grants the permission here, so the second attempt succeeds.
        TestServer server = new TestServer(folder, "RestrictTheUseOfCustomKillMessages: true");
        assertEquals(List.of("[alice] §cYou do not have permission to use this command.",
                        "[alice] §aYour custom kill message has been set!"),
                server.run("alice /setkillmessage slays", "op alice", "alice /setkillmessage slays"));
    }

    @Test
    void aColourThatIsNoCodeWarnsAndResets() throws Exception {
        // Collects the text of every record published to the Bukkit logger.
        List<String> warnings = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                warnings.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger logger = Bukkit.getLogger();
        logger.addHandler(handler);
        // The logger is shared across the JVM, so the handler is removed even when an assertion
        // fails.
        try {
            TestServer server = new TestServer(folder, "KillerNameColor: \"&z\"");
            // "&z" is no colour code, so the killer's name falls back to reset (§r).
            assertEquals(List.of("[death] §a bob§7 was §ekilled§7 by §ralice§7 using §bair"), server.run("kill alice bob"));
            assertTrue(warnings.contains("Invalid custom color code: &z"));
        } finally {
            logger.removeHandler(handler);
        }
    }
}
