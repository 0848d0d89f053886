/*
 * Stacks dropped items on a Bukkit server beyond their normal maximum, shows each pile's amount as
 * a floating name, and gives oversized piles to players in normal-sized portions. Settings are
 * loaded from the plugin config into fields, and the event handlers and the reload command all
 * read those fields. A newly spawned item is checked against those fields and then merged into
 * nearby items on the next tick. Vanilla merges only have their name and motion refreshed. Pickups
 * of piles larger than the vanilla limit are cancelled and handed to the player chunk by chunk.
 */
package com.soldania.stacker;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.ItemMergeEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public final class SoldaNiaStacker extends JavaPlugin implements Listener, CommandExecutor {

    /**
     * Hard upper limit for the configured max stack size. It is also the default when the config
     * gives no value.
     */
    private static final int ABSOLUTE_MAX_STACK = 9999;

    private double stackingRadius;
    private int maxStackSize;
    private boolean stabilizeItems;
    private boolean stackAll;
    private boolean preserveMetadata;
    private boolean displayEnabled;
    private String displayFormat;

    private final Set<Material> enabledItems = EnumSet.noneOf(Material.class);
    private final Set<Material> blacklistedItems = EnumSet.noneOf(Material.class);

    /**
     * These defaults match the fallbacks in loadConfiguration and apply only until onEnable reads
     * the config.
     */
    public SoldaNiaStacker() {
        stackingRadius = 2.5D;
        maxStackSize = ABSOLUTE_MAX_STACK;
        stabilizeItems = true;
        stackAll = true;
        preserveMetadata = true;
        displayEnabled = true;
        displayFormat = "&b&l{amount}x &f{name}";
    }

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Passes false because display names are only re-rendered when the reload command calls
        // this method.
        loadConfiguration(false);
        getServer().getPluginManager().registerEvents(this, this);

        PluginCommand command = getCommand("fkstacker");
        if (command != null) {
            command.setExecutor(this);
        } else {
            getLogger().warning("Command 'fkstacker' is missing from plugin.yml.");
        }

        getLogger().info("SoldaNiaStacker v" + getDescription().getVersion() + " enabled (max stack " + maxStackSize + ", radius " + stackingRadius + ").");
    }

    /**
     * Reads every setting from disk and clamps the numeric ones. For example, a stacking-radius of
     * 50 becomes 32 and a max-stack-size of 1 becomes 2. Both material sets are cleared and
     * refilled, so entries removed from the config stop applying after a reload.
     */
    private void loadConfiguration(boolean reloadDisplays) {
        reloadConfig();
        FileConfiguration config = getConfig();

        stackingRadius = clamp(config.getDouble("stacking-radius", 2.5D), 0.5D, 32.0D);
        maxStackSize = clamp(config.getInt("max-stack-size", ABSOLUTE_MAX_STACK), 2, ABSOLUTE_MAX_STACK);
        stabilizeItems = config.getBoolean("stabilize-items", true);
        stackAll = config.getBoolean("stack-all", true);
        preserveMetadata = config.getBoolean("preserve-custom-metadata", true);
        displayEnabled = config.getBoolean("display.enabled", true);
        String loadedFormat = config.getString("display.format", "&b&l{amount}x &f{name}");
        displayFormat = loadedFormat == null ? "&b&l{amount}x &f{name}" : loadedFormat;

        enabledItems.clear();
        ConfigurationSection itemSection = config.getConfigurationSection("items");
        if (itemSection != null) {
            // Only keys set to true are added, and the whitelist is consulted only when stack-all
            // is false.
            for (String materialName : itemSection.getKeys(false)) {
                if (itemSection.getBoolean(materialName)) {
                    addMaterial(materialName, enabledItems);
                }
            }
        }

        blacklistedItems.clear();
        for (String materialName : config.getStringList("blacklist")) {
            addMaterial(materialName, blacklistedItems);
        }

        if (reloadDisplays) {
            refreshDisplays();
        }
    }

    /**
     * Blank names are skipped, and unknown names are logged and skipped, so a single bad entry
     * does not stop the rest of the config from loading.
     */
    private void addMaterial(String rawName, Set<Material> target) {
        if (rawName == null || rawName.isBlank()) {
            return;
        }
        Material material = Material.matchMaterial(rawName.trim());
        if (material == null) {
            getLogger().warning("Unknown material in config: " + rawName);
            return;
        }
        target.add(material);
    }

    /**
     * Applies the current display settings to every dropped item in every loaded world. Items
     * already on the ground therefore pick up a new format, or lose their names when display is
     * turned off.
     */
    private void refreshDisplays() {
        for (World world : Bukkit.getWorlds()) {
            for (Entity entity : new ArrayList<>(world.getEntities())) {
                if (entity instanceof Item item) {
                    if (displayEnabled) {
                        updateDisplay(item);
                    } else {
                        item.setCustomName(null);
                        item.setCustomNameVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Excludes air and materials whose vanilla max stack is 1, such as tools. The blacklist wins
     * over both stack-all and the items whitelist.
     */
    private boolean isStackable(Material material) {
        if (material == null || material.isAir() || material.getMaxStackSize() <= 1) {
            return false;
        }
        if (blacklistedItems.contains(material)) {
            return false;
        }
        return stackAll || enabledItems.contains(material);
    }

    /**
     * When preserveMetadata is off, matching type is enough, so the target keeps its own meta and
     * the incoming item's meta is lost in the merge.
     */
    private boolean canMerge(ItemStack first, ItemStack second) {
        if (first.getType() != second.getType() || !isStackable(second.getType())) {
            return false;
        }
        return !preserveMetadata || first.isSimilar(second);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A permission-checked reload is handled first. Any other arguments, or none, show the
        // info text. Every path returns true.
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("ferkungstacker.reload")) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to reload the configuration.");
                return true;
            }
            loadConfiguration(true);
            sender.sendMessage(ChatColor.GREEN + "SoldaNiaStacker configuration reloaded!");
            return true;
        }

        if (!sender.hasPermission("ferkungstacker.use")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use SoldaNiaStacker.");
            return true;
        }

        sender.sendMessage(ChatColor.GOLD + "SoldaNiaStacker v" + getDescription().getVersion() + ChatColor.GRAY + " by Jordan Vale");
        sender.sendMessage(ChatColor.YELLOW + "/" + label + " reload" + ChatColor.GRAY + " - reload the configuration");
        return true;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onItemSpawn(ItemSpawnEvent event) {
        Item spawned = event.getEntity();
        Material material = spawned.getItemStack().getType();
        if (!isStackable(material)) {
            return;
        }

        // The merge runs as a scheduled task on the next server tick, after this event has
        // finished. This is why mergeSpawnedItem checks again that the item still exists.
        Bukkit.getScheduler().runTask(this, () -> mergeSpawnedItem(spawned));
    }

    /**
     * Moves the new item's amount into nearby compatible items, filling them in the order the
     * world returns them. Example with max 9999: a neighbour holding 64 has room for 9935, so a
     * new stack of 32 moves entirely and the new item is removed. If neighbours fill up first, the
     * remainder stays on the new item.
     */
    private void mergeSpawnedItem(Item spawned) {
        if (spawned.isDead() || !spawned.isValid()) {
            return;
        }

        if (stabilizeItems) {
            Vector velocity = spawned.getVelocity();
            // Horizontal motion is cleared while vertical speed is kept, so the item drops
            // straight down instead of scattering.
            spawned.setVelocity(new Vector(0.0D, velocity.getY(), 0.0D));
            spawned.setGravity(true);
        }

        updateDisplay(spawned);

        ItemStack main = spawned.getItemStack();
        for (Entity entity : spawned.getWorld().getNearbyEntities(spawned.getLocation(), stackingRadius, stackingRadius, stackingRadius)) {
            if (!(entity instanceof Item) || entity.equals(spawned)) {
                continue;
            }

            Item other = (Item) entity;
            if (other.isDead() || !other.isValid()) {
                continue;
            }

            ItemStack otherStack = other.getItemStack();
            if (!canMerge(main, otherStack)) {
                continue;
            }

            // Space is measured against the plugin limit, not the material's vanilla limit.
            int space = maxStackSize - otherStack.getAmount();
            if (space <= 0) {
                continue;
            }

            int transfer = Math.min(space, main.getAmount());
            if (transfer <= 0) {
                continue;
            }

            otherStack.setAmount(otherStack.getAmount() + transfer);
            other.setItemStack(otherStack);
            updateDisplay(other);

            main.setAmount(main.getAmount() - transfer);
            if (main.getAmount() <= 0) {
                spawned.remove();
                return;
            }

            // The stack is written back after each partial transfer so the entity and its name
            // match the reduced amount before the next neighbour is checked.
            spawned.setItemStack(main);
            updateDisplay(spawned);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onItemMerge(ItemMergeEvent event) {
        Item target = event.getTarget();
        Bukkit.getScheduler().runTask(this, () -> {
            if (target.isDead() || !target.isValid()) {
                return;
            }
            if (stabilizeItems) {
                Vector velocity = target.getVelocity();
                target.setVelocity(new Vector(0.0D, velocity.getY(), 0.0D));
                target.setGravity(true);
            }
            updateDisplay(target);
        });
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPickup(EntityPickupItemEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getEntity();
        Item drop = event.getItem();
        ItemStack dropStack = drop.getItemStack();
        int amount = dropStack.getAmount();
        int vanillaLimit = dropStack.getType().getMaxStackSize();

        if (amount <= vanillaLimit) {
            return;
        }

        event.setCancelled(true);

        // Hand the oversized stack over in vanilla-sized chunks until the inventory is full.
        int remaining = amount;
        int totalAdded = 0;
        while (remaining > 0) {
            int chunk = Math.min(vanillaLimit, remaining);
            ItemStack toAdd = dropStack.clone();
            toAdd.setAmount(chunk);

            Map<Integer, ItemStack> overflow = player.getInventory().addItem(toAdd);
            // addItem returns what did not fit, so the leftover count is the sum of those stacks.
            int leftoverInChunk = overflow.values().stream().mapToInt(ItemStack::getAmount).sum();
            int added = chunk - leftoverInChunk;
            totalAdded += added;
            remaining -= added;

            if (added < chunk) {
                break;
            }
        }

        // If nothing fit, the pickup stays cancelled and the drop is left untouched.
        if (totalAdded <= 0) {
            return;
        }

        int leftOnGround = amount - totalAdded;
        if (leftOnGround > 0) {
            dropStack.setAmount(leftOnGround);
            drop.setItemStack(dropStack);
            updateDisplay(drop);
        } else {
            drop.remove();
        }

        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ITEM_PICKUP, 0.2F, 1.5F);
    }

    /**
     * Amounts of 1 or less, or disabled display, clear the name. Otherwise the format is filled in
     * and '&' color codes are translated. With the default format, 128 diamonds show as "128x
     * Diamond".
     */
    private void updateDisplay(Item item) {
        if (item.isDead() || !item.isValid()) {
            return;
        }

        ItemStack stack = item.getItemStack();
        if (!displayEnabled || stack.getAmount() <= 1) {
            item.setCustomName(null);
            item.setCustomNameVisible(false);
            return;
        }

        String itemName = null;
        ItemMeta meta = stack.getItemMeta();
        if (meta != null && meta.hasDisplayName()) {
            itemName = meta.getDisplayName();
        }
        // A custom display name from the item meta takes priority, and the material name is used
        // only when none is set.
        if (itemName == null || itemName.isBlank()) {
            itemName = prettyName(stack.getType());
        }

        // {amount} is replaced before {name}, so a "{amount}" inside an item's own name stays
        // literal.
        String rendered = displayFormat
                .replace("{amount}", Integer.toString(stack.getAmount()))
                .replace("{name}", itemName);
        item.setCustomName(ChatColor.translateAlternateColorCodes('&', rendered));
        item.setCustomNameVisible(true);
    }

    /**
     * Turns an enum name into title case, such as DIAMOND_SWORD into "Diamond Sword". Empty pieces
     * from repeated underscores are skipped so no double spaces appear.
     */
    private String prettyName(Material material) {
        String[] words = material.name().toLowerCase(Locale.ROOT).split("_");
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(word.charAt(0)));
            builder.append(word.substring(1));
        }
        return builder.toString();
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
