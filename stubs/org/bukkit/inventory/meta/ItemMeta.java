// Stand-in for the Bukkit server API.
package org.bukkit.inventory.meta;

public record ItemMeta(String displayName) {

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }
}
