/*
 * Drives the plugin end to end on an in-memory server. Each test may write config.yml into a fresh
 * temporary folder, loads the plugin, then drops, merges or picks up items or runs commands, and
 * checks amounts, labels, velocities, log lines and sender messages. Helpers tick the scheduler
 * after each drop so queued tasks have run before the assertions.
 */
package com.soldania.stacker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SoldaNiaStackerTest {

    @TempDir
    File dataFolder;
    private final Server server = new Server();
    private final World world = server.world;
    private final List<String> log = new ArrayList<>();
    private final CommandSender sender = new CommandSender();

    /**
     * Loading with a null config makes the plugin copy its default file. The filter is set before
     * loading so the enable line is captured, and because ArrayList.add returns true, records are
     * still published.
     */
    private void start(String config) throws Exception {
        if (config != null) {
            writeConfig(config);
        }
        Logger.getLogger("SoldaNiaStacker").setFilter(record -> log.add(record.getMessage()));
        server.loadPlugin(dataFolder);
    }

    private void writeConfig(String config) throws Exception {
        Files.writeString(new File(dataFolder, "config.yml").toPath(), config);
    }

    /**
     * One tick after the spawn runs any work the plugin queued for the new item.
     */
    private Item drop(ItemStack stack, double x) {
        Item item = world.dropItem(new Vector(x, 0, 0), stack);
        server.getScheduler().tick();
        return item;
    }

    private Item drop(int amount, double x) {
        return drop(new ItemStack(Material.DIAMOND, amount), x);
    }

    /**
     * A null label means no custom name and a hidden name tag.
     */
    private static void assertStack(Item item, int amount, String label) {
        assertEquals(amount, item.getItemStack().getAmount());
        assertEquals(label, item.customName);
        assertEquals(label != null, item.customNameVisible);
    }

    private static String label(int amount) {
        return "§b§l" + amount + "x §fDiamond";
    }

    @Test
    void startWritesTheDefaultConfigAndLogsTheSettings() throws Exception {
        start(null);
        assertTrue(new File(dataFolder, "config.yml").exists());
        assertEquals(List.of("SoldaNiaStacker v1.0.0 enabled (max stack 9999, radius 2.5)."), log);
    }

    @Test
    void dropsJoinStacksWithinTheRadiusUpToTheCapAndLoseTheirDrift() throws Exception {
        start(null);
        Item stack = world.dropItem(new Vector(0, 0, 0), new ItemStack(Material.DIAMOND, 64));
        stack.setVelocity(new Vector(0.3D, -0.1D, 0.2D));
        server.getScheduler().tick();
        // At x=1 the single diamond is inside the 2.5 radius and is absorbed: 64 + 1 = 65.
        assertTrue(drop(1, 1).isDead());
        // 65 + 9950 = 10015 passes the 9999 cap, so the old stack fills to 9999 and the new drop
        // keeps 16.
        assertStack(drop(9950, 2), 16, label(16));
        assertStack(stack, 9999, label(9999));
        // At x=5 the drop is 5 and 3 away from the two stacks, both beyond 2.5, so it stays alone.
        assertStack(drop(5, 5), 5, label(5));
        assertEquals(List.of(0.0D, -0.1D), List.of(stack.getVelocity().x, stack.getVelocity().y));
    }

    @Test
    void settingsAreHeldToTheirBoundsAndTheBlacklistAndUnstackableMaterialsNeverStack() throws Exception {
        start("blacklist:\n- DIAMOND\nstacking-radius: 100\nmax-stack-size: 1\n");
        // The radius of 100 is cut to 32.0 and a max stack size of 1 is raised to 2.
        assertEquals(List.of("SoldaNiaStacker v1.0.0 enabled (max stack 2, radius 32.0)."), log);
        Item diamonds = drop(5, 0);
        drop(5, 1);
        assertStack(diamonds, 5, null);
        Item sword = drop(new ItemStack(Material.DIAMOND_SWORD, 1), 0);
        drop(new ItemStack(Material.DIAMOND_SWORD, 1), 1);
        // The sword's material stack size is 1, so two swords stay separate and unlabelled.
        assertStack(sword, 1, null);
    }

    @Test
    void withoutStackAllOnlyMaterialsSetTrueStackAndUnknownNamesAreSkipped() throws Exception {
        start("stack-all: false\nitems:\n  NO_SUCH_THING: true\n  COBBLESTONE: false\n  DIAMOND: true\n");
        assertEquals("Unknown material in config: NO_SUCH_THING", log.get(0));
        drop(5, 0);
        // Only the DIAMOND entry set true lets the second drop be absorbed; COBBLESTONE set false
        // stays at 5.
        assertTrue(drop(5, 1).isDead());
        Item cobblestone = drop(new ItemStack(Material.COBBLESTONE, 5), 0);
        drop(new ItemStack(Material.COBBLESTONE, 5), 1);
        assertStack(cobblestone, 5, null);
    }

    @Test
    void aCustomNameLabelsTheStackAndKeepsItApart() throws Exception {
        start(null);
        Item plain = drop(5, 0);
        // The &c code in the display name becomes a § code in the label, and the different name
        // keeps both stacks at 5.
        assertStack(drop(new ItemStack(Material.DIAMOND, 5, new ItemMeta("&cRuby")), 1), 5, "§b§l5x §f§cRuby");
        assertStack(plain, 5, label(5));
    }

    @Test
    void aVanillaMergeIsRelabelledOneTickLater() throws Exception {
        start(null);
        Item target = drop(1, 5);
        target.setVelocity(new Vector(0.3D, 0, 0));
        // The merge adds to the target at once, but the label appears only after the next tick.
        world.merge(drop(1, 0), target);
        assertStack(target, 2, null);
        server.getScheduler().tick();
        assertStack(target, 2, label(2));
        assertEquals(0, target.getVelocity().x);
    }

    @Test
    void anOversizedStackIsPickedUpInVanillaChunksUntilTheInventoryIsFull() throws Exception {
        start(null);
        Player player = new Player(world, new Vector(0, 0, 0));
        ItemStack[] contents = player.getInventory().contents;
        Arrays.fill(contents, new ItemStack(Material.COBBLESTONE, 64));
        Item stack = drop(200, 0);
        world.pickUp(player, stack);
        // A full inventory takes nothing, so the stack stays whole and no pickup sound plays.
        assertStack(stack, 200, label(200));
        assertTrue(world.sounds.isEmpty());

        contents[34] = new ItemStack(Material.DIAMOND, 60);
        contents[35] = null;
        world.pickUp(player, stack);
        // Slot 34 takes 4 and empty slot 35 takes 64, so 200 - 68 = 132 stay on the ground, with
        // one pickup sound.
        assertStack(stack, 132, label(132));
        assertEquals(List.of(Sound.ENTITY_ITEM_PICKUP), world.sounds);

        Arrays.fill(contents, null);
        world.pickUp(player, stack);
        // The remaining 132 now fit, so the item is removed.
        assertTrue(stack.isDead());
    }

    @Test
    void aReloadWithItsPermissionReadsTheConfigAndClearsLabelsWhenTheDisplayIsOff() throws Exception {
        start(null);
        Item stack = drop(5, 0);
        writeConfig("preserve-custom-metadata: false\ndisplay:\n  enabled: false\n");
        // The first reload lacks the permission, so only a denial is sent.
        server.dispatchCommand(sender, "fkstacker reload");
        sender.permissions.add("ferkungstacker.reload");
        server.dispatchCommand(sender, "fkstacker reload");
        assertStack(stack, 5, null);
        // With custom metadata no longer preserved, the named drop joins the plain stack: 5 + 5 =
        // 10.
        assertTrue(drop(new ItemStack(Material.DIAMOND, 5, new ItemMeta("Other")), 1).isDead());
        assertStack(stack, 10, null);
        assertEquals(List.of("§cYou don't have permission to reload the configuration.", "§aSoldaNiaStacker configuration reloaded!"), sender.messages);
    }

    @Test
    void theCommandShowsVersionAndUsageOnlyWithPermission() throws Exception {
        start(null);
        server.dispatchCommand(sender, "fkstacker");
        sender.permissions.add("ferkungstacker.use");
        server.dispatchCommand(sender, "fkstacker");
        assertEquals(List.of("§cYou don't have permission to use SoldaNiaStacker.", "§6SoldaNiaStacker v1.0.0§7 by Jordan Vale",
                "§e/fkstacker reload§7 - reload the configuration"), sender.messages);
    }
}
