// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player extends Entity {

    private final PlayerInventory inventory = new PlayerInventory();

    public Player(World world, Vector location) {
        super(world, location);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}
