// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.List;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    /**
     * Each new Server replaces this silently; Bukkit.setServer throws once a server is set.
     */
    static Server server;

    public static List<World> getWorlds() {
        return List.of(server.world);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
}
