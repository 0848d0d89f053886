// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class Item extends Entity {

    private ItemStack stack;

    public Item(World world, Vector location, ItemStack stack) {
        super(world, location);
        this.stack = stack.clone();
    }

    public ItemStack getItemStack() {
        return stack.clone();
    }

    public void setItemStack(ItemStack stack) {
        this.stack = stack.clone();
    }
}
