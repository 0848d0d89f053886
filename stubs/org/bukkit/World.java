// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.ItemMergeEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class World {

    private final List<Entity> entities = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();

    public List<Entity> getEntities() {
        return entities;
    }

    public List<Entity> getNearbyEntities(Vector center, double x, double y, double z) {
        return entities.stream().filter(entity -> Math.abs(entity.getLocation().x - center.x) <= x
                && Math.abs(entity.getLocation().y - center.y) <= y && Math.abs(entity.getLocation().z - center.z) <= z).toList();
    }

    /**
     * Location, volume and pitch are ignored here and the sound is only recorded in sounds, where
     * Bukkit would play it to nearby players.
     */
    public void playSound(Vector location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    public Item dropItem(Vector location, ItemStack stack) {
        Item item = new Item(this, location, stack);
        // The item stays in the world even if the spawn event is cancelled, whereas Bukkit does
        // not spawn it.
        Bukkit.server.getPluginManager().callEvent(new ItemSpawnEvent(item));
        return item;
    }

    public void pickUp(Player player, Item item) {
        EntityPickupItemEvent event = new EntityPickupItemEvent(player, item);
        Bukkit.server.getPluginManager().callEvent(event);
        if (!event.cancelled) {
            Map<Integer, ItemStack> overflow = player.getInventory().addItem(item.getItemStack());
            if (overflow.isEmpty()) {
                item.remove();
            } else {
                item.setItemStack(overflow.get(0));
            }
        }
    }

    public void merge(Item source, Item target) {
        ItemMergeEvent event = new ItemMergeEvent(target);
        Bukkit.server.getPluginManager().callEvent(event);
        if (!event.cancelled) {
            ItemStack stack = target.getItemStack();
            stack.setAmount(stack.getAmount() + source.getItemStack().getAmount());
            target.setItemStack(stack);
            source.remove();
        }
    }
}
