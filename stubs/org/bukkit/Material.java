// Stand-in for the Bukkit server API.
package org.bukkit;

public enum Material {
    AIR(0), DIAMOND(64), COBBLESTONE(64), DIAMOND_SWORD(1);

    private final int maxStackSize;

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public static Material matchMaterial(String name) {
        for (Material material : values()) {
            // Only an exact name, ignoring case, matches here; Bukkit also accepts spaces and a
            // namespace prefix.
            if (material.name().equalsIgnoreCase(name)) {
                return material;
            }
        }
        return null;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
