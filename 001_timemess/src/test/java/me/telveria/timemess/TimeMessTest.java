/*
 * Checks a plugin that broadcasts configured texts on a timer. Each case writes config.yml,
 * enables the plugin on a StandInServer whose broadcastMessage is captured into a list, advances
 * the clock tick by tick, and compares what was captured. Commands are sent from the console or as
 * a named player, opped or not, to check that a rewritten file is picked up only for permitted
 * senders. The placeholder case uses only the server clock and enables no plugin.
 */
package me.telveria.timemess;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.Test;
import standin.StandInServer;

public class TimeMessTest {
    /**
     * Every broadcast lands here instead of being printed, and JUnit builds a fresh instance per
     * test, so the list starts empty each time.
     */
    private final List<String> sent = new ArrayList<>();
    private final StandInServer server = new StandInServer() {
        @Override
        public int broadcastMessage(String message) {
            sent.add(message);
            return 1;
        }
    };

    {
        // This runs at construction, before any test builds the plugin, which matters because
        // JavaPlugin reads Bukkit.getServer() in its field initializers.
        Bukkit.setServer(server);
    }

    private void write(boolean mode, int interval, String texts) throws Exception {
        File file = new File("plugins/TimeMess/config.yml");
        file.getParentFile().mkdirs();
        // For example, write(false, 1, "a, b") gives mode false, interval 1 and the flow list [a,
        // b] with prefix '> '. The file stays on disk between tests, and each start overwrites it.
        Files.write(file.toPath(), ("mode: " + mode + "\ninterval: " + interval + "\nmessages: {prefix: '> ', text: [" + texts + "]}").getBytes());
    }

    private void start(boolean mode, int interval, String texts) throws Exception {
        write(mode, interval, texts);
        server.enable(new TimeMess());
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    @Test
    public void broadcastsInOrderEveryInterval() throws Exception {
        start(false, 1, "a, b");
        // With interval 1, 61 ticks are expected to yield three broadcasts that wrap from b back
        // to a.
        tick(61);
        assertEquals(asList("> a", "> b", "> a"), sent);
    }

    @Test
    public void broadcastsAtRandom() throws Exception {
        start(true, 1, "a, b");
        tick(201);
        assertEquals(10, sent.size());
        assertTrue(asList("> a", "> b").containsAll(sent));
    }

    @Test
    public void negativeIntervalBroadcastsNothing() throws Exception {
        start(false, -1, "a");
        tick(99);
        assertTrue(sent.isEmpty());
    }

    @Test
    public void reloadsForConsoleAndOp() throws Exception {
        start(false, 1, "a");
        // The file changes before the console reload, and the expected list holds no a, so the
        // reload must take effect before the first broadcast falls due.
        write(false, 1, "b");
        server.dispatch("timemess");
        tick(30);
        write(false, 1, "c");
        server.dispatch("op bob");
        server.dispatch("@bob timemess");
        tick(30);
        assertEquals(asList("> b", "> c"), sent);
    }

    @Test
    public void refusesPlayerWithoutPermission() throws Exception {
        start(false, 1, "a");
        write(false, 1, "b");
        // alice was never opped, so the StandInServer player is denied every permission, and the
        // rewritten b is expected never to appear.
        server.dispatch("@alice timemess");
        tick(41);
        assertEquals(asList("> a", "> a"), sent);
    }

    @Test
    public void fillsPlaceholders() {
        // 37250 ticks leave 13250 in the current day, which the expected text reads as day 1, hour
        // 13, 1:15 PM.
        tick(24000 + 13250);
        assertEquals("1 13 1:15 PM pm", new Message("{MD} {MH} {Mh}:{Mm} {MT} {Mt}").genMessage().toString());
        assertTrue(new Message("{RH}:{Rm} {Rh} {RT} {Rt}").genMessage().toString().matches("\\d\\d:\\d\\d [1-9]?\\d (AM am|PM pm)"));
        // An escaped {!MH} is expected to lose its mark, while {MM} and the unclosed {RH stay as
        // written.
        assertEquals("{MH} {MM} {RH", new Message("{!MH} {MM} {RH").genMessage().toString());
    }
}
