// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {

    private final World world;
    private final Vector location;
    private Vector velocity = new Vector(0.0D, 0.0D, 0.0D);
    public String customName;
    public boolean customNameVisible;
    private boolean dead;

    public Entity(World world, Vector location) {
        this.world = world;
        this.location = location;
        world.getEntities().add(this);
    }

    public boolean isDead() {
        return dead;
    }

    /**
     * Only removal makes an entity invalid here; Bukkit also counts entities in unloaded chunks as
     * invalid.
     */
    public boolean isValid() {
        return !dead;
    }

    public World getWorld() {
        return world;
    }

    public Vector getLocation() {
        return location;
    }

    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public void setGravity(boolean gravity) {
        // No physics runs in the stand-in.
    }

    public void remove() {
        dead = true;
        world.getEntities().remove(this);
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }
}
