// Example host on the Bukkit stand-in: loads the plugin as a server would, drops stacks and runs the command.
package example;

import java.io.File;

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
        World world = server.createWorld();
        Player player = new Player(world, new Vector(0.0D, 0.0D, 0.0D));
        server.loadPlugin(new File("target/example-data"));

        for (int amount : new int[] {64, 64, 64, 8}) {
            world.dropItem(new Vector(amount / 64.0D, 0.0D, 0.0D), new ItemStack(Material.DIAMOND, amount));
        }
        server.getScheduler().tick();
        Item stack = (Item) world.getEntities().get(1);
        System.out.println("On the ground: " + stack.getItemStack().getAmount() + ", label " + stack.customName);

        world.pickUp(player, stack);
        for (ItemStack held : player.getInventory().contents) {
            if (held != null) {
                System.out.println("Player holds " + held.getAmount() + " " + held.getType());
            }
        }
        System.out.println("Items left on the ground: " + (world.getEntities().size() - 1));

        CommandSender sender = new CommandSender();
        sender.permissions.add("ferkungstacker.use");
        sender.permissions.add("ferkungstacker.reload");
        server.dispatchCommand(sender, "fkstacker");
        server.dispatchCommand(sender, "fkstacker reload");
        sender.messages.forEach(System.out::println);
    }
}
