// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.List;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    static Server server;

    public static List<World> getWorlds() {
        return server.worlds;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
}
