// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    String getName();

    String getVersion();

    Collection<? extends Player> getOnlinePlayers();

    boolean getOnlineMode();

    World getWorld(String name);

    BukkitScheduler getScheduler();

    int broadcastMessage(String message);
}
