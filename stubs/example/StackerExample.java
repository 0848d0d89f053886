// Example host on the Bukkit stand-in.
package example;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public final class StackerExample {

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        World world = server.world;
        server.loadPlugin(new File("target/example-data"));

        Item stack = null;
        for (int amount : new int[] {64, 64, 64, 8}) {
            stack = world.dropItem(new Vector(amount / 64.0D, 0.0D, 0.0D), new ItemStack(Material.DIAMOND, amount));
        }
        server.getScheduler().tick();
        System.out.println(world.getEntities().size() + " item on the ground: " + stack.getItemStack().getAmount() + ", labelled " + stack.customName);
        Player player = new Player(world, stack.getLocation());
        world.pickUp(player, stack);
        for (ItemStack held : player.getInventory().contents) {
            if (held != null) {
                System.out.println("Player holds " + held.getAmount());
            }
        }

        CommandSender sender = new CommandSender();
        sender.permissions.addAll(Arrays.asList("ferkungstacker.use", "ferkungstacker.reload"));
        server.dispatchCommand(sender, "fkstacker");
        server.dispatchCommand(sender, "fkstacker reload");
        sender.messages.forEach(System.out::println);
    }
}
