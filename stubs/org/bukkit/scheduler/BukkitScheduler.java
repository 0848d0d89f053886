// Stand-in for the Bukkit server API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<Runnable> queue = new ArrayList<>();

    /**
     * Tasks run only when tick is called here, and no task handle is returned.
     */
    public void runTask(JavaPlugin plugin, Runnable task) {
        queue.add(task);
    }

    public void tick() {
        List<Runnable> due = new ArrayList<>(queue);
        queue.clear();
        due.forEach(Runnable::run);
    }
}
