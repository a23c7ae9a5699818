// Stand-in for the Bukkit API: hands each call on to the server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }

    /**
     * This replaces any earlier server, whereas Bukkit throws once a server is set.
     */
    public static void setServer(Server server) { Bukkit.server = server; }

    public static World getWorld(String name) { return server.getWorld(name); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static String getName() { return server.getName(); }

    public static String getVersion() { return server.getVersion(); }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static boolean getOnlineMode() { return server.getOnlineMode(); }
}
