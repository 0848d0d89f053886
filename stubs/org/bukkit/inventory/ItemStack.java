// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private int amount;
    private final ItemMeta meta;

    public ItemStack(Material type, int amount, ItemMeta meta) {
        this.type = type;
        this.amount = amount;
        this.meta = meta;
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, new ItemMeta(null));
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(type, amount, meta);
    }

    public boolean isSimilar(ItemStack other) {
        // A null argument throws here, whereas Bukkit returns false.
        return type == other.type && meta.equals(other.meta);
    }

    public ItemMeta getItemMeta() {
        return meta;
    }
}
