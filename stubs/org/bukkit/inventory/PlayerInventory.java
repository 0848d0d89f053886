// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory {

    public final ItemStack[] contents = new ItemStack[36];

    public HashMap<Integer, ItemStack> addItem(ItemStack stack) {
        int left = stack.getAmount();
        int max = stack.getType().getMaxStackSize();
        for (ItemStack held : contents) {
            if (held != null && held.isSimilar(stack) && held.getAmount() < max && left > 0) {
                int moved = Math.min(left, max - held.getAmount());
                held.setAmount(held.getAmount() + moved);
                left -= moved;
            }
        }
        for (int slot = 0; slot < contents.length && left > 0; slot++) {
            if (contents[slot] == null) {
                contents[slot] = stack.clone();
                contents[slot].setAmount(Math.min(left, max));
                left -= contents[slot].getAmount();
            }
        }
        HashMap<Integer, ItemStack> overflow = new HashMap<>();
        if (left > 0) {
            ItemStack rest = stack.clone();
            rest.setAmount(left);
            overflow.put(0, rest);
        }
        return overflow;
    }
}
