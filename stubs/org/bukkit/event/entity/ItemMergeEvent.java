// Stand-in for the Bukkit server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.event.Event;

public class ItemMergeEvent extends Event {

    /**
     * Only the target is held here; Bukkit's event also exposes the absorbed item through
     * getEntity.
     */
    private final Item target;

    public ItemMergeEvent(Item target) {
        this.target = target;
    }

    public Item getTarget() {
        return target;
    }
}
