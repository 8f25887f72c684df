/*
 * Tests the GUI mode and the /cm admin command, which keep sword names in GUIkillMessages.txt as
 * "Sword N = name" lines. Admins add or remove names with /cm, and players open the GUI with
 * /setkillmessage. Clicking a slot sets that sword's name as their kill message. Each test
 * pre-seeds swords through console lines or a file written before start.
 */
package net.dorbedex.customkillmessages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KillMessageGuiTest {

    @TempDir
    File folder;

    @Test
    void clickingASwordSetsItsNameAsTheMessage() throws Exception {
        TestServer server = new TestServer(folder, "UseGuiKillMessageChanger: true");
        server.run("op admin", "admin /cm add Slayer");
        // In GUI mode the argument is ignored and the inventory opens instead.
        assertEquals(List.of("[alice opens] Custom kill messages"), server.run("alice /setkillmessage ignored"));
        // The click is cancelled so the sword cannot be taken out of the menu.
        assertTrue(server.server.click("alice", 0).isCancelled());
        assertEquals(List.of("[death] §a bob§7 was §6§6Slayer§7 by §calice§7 using §bair"), server.run("kill alice bob"));
    }

    @Test
    void cmAddsRemovesReloadsAndHelps() throws Exception {
        TestServer server = new TestServer(folder, "UseGuiKillMessageChanger: true");
        // Only the reply to the first add is checked; "op" prints nothing.
        assertEquals(List.of("[admin] Netherite sword added to the kill messages GUI: a"),
                server.run("op admin", "admin /cm add a", "admin /cm add b", "admin /cm add c").subList(0, 1));
        assertEquals("Sword 1 = a\nSword 2 = b\nSword 3 = c\n", server.read("GUIkillMessages.txt"));

        // The name matches regardless of case, and the remaining swords are renumbered from 1.
        assertEquals(List.of("[admin] Sword 'B' has been deleted."), server.run("admin /cm remove B"));
        assertEquals("Sword 1 = a\nSword 2 = c\n", server.read("GUIkillMessages.txt"));

        // Slots count from 0: after removing b, slot 1 holds c and slot 2 is empty, so the second
        // click prints nothing.
        assertEquals(List.of("[broadcast] Loaded 2 swords from file.", "[admin] Custom kill messages reloaded.",
                        "[alice opens] Custom kill messages", "[alice] §aYour custom kill message has been set to §6c"),
                server.run("admin /cm reload", "alice /setkillmessage", "click alice 1", "click alice 2"));

        List<String> help = server.run("admin /cm help");
        assertEquals("[admin] §9=== CustomKillMessages Help ===", help.get(0));
        // Heading plus ten more lines.
        assertEquals(11, help.size());
    }

    @Test
    void cmRefusesOthersAndWrongForms() throws Exception {
        TestServer server = new TestServer(folder);
        String usage = "[admin] /cm <add|remove|reload|help> [name]";
        String invalid = "[admin] invalid usage. if you need help with the commands you can use /cm help";
        // Expected lines, in order: bob's refusal; "op" prints nothing; bare /cm gives invalid
        // plus usage; an extra argument gives invalid plus usage; add without a name gives only
        // usage.
        assertEquals(List.of("[bob] §cyou do not have the permission to use this command", invalid, usage, invalid, usage, usage),
                server.run("bob /cm help", "op admin", "admin /cm", "admin /cm add a b", "admin /cm add"));

        server.run("admin /cm add a");
        // An unknown name leaves the file unchanged.
        assertEquals(List.of("[admin] Sword 'b' not found in the file."), server.run("admin /cm remove b"));
        assertEquals("Sword 1 = a\n", server.read("GUIkillMessages.txt"));
    }

    @Test
    void theNextSwordNumberFollowsTheHighestAfterAGap() throws Exception {
        // Written before start so the plug-in loads these numbered swords.
        File swords = new File(folder, "plugins/CustomKillMessages/GUIkillMessages.txt");
        swords.getParentFile().mkdirs();
        Files.writeString(swords.toPath(), "Sword 2 = a\nSword 7 = b\n");
        TestServer server = new TestServer(folder);
        server.run("op admin", "admin /cm add c");
        // The new number is the highest plus one (7 + 1 = 8), not the count plus one, and the gap
        // is kept.
        assertEquals("Sword 2 = a\nSword 7 = b\nSword 8 = c\n", server.read("GUIkillMessages.txt"));
    }
}
