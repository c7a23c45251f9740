// Stand-in for a Bukkit 1.8 server's host part: loads the plug-in that plugin.yml names, enables it,
// and runs one player's actions read from standard input, one a line. The program's arguments are the
// permissions that player holds.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    public final Server server = new Server();
    public final JavaPlugin plugin;
    /** What the plug-in told the console. */
    public final List<String> console = new ArrayList<>();
    private final Map<String, Object> commands;

    /** Loads and enables the plug-in, with the server's files in folder. */
    @SuppressWarnings("unchecked")
    public StandInServer(File folder) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        commands = (Map<String, Object>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    /** Runs one action: /command [args], console command [args], join, move x y z yaw pitch, hold slot, click or drop. */
    public void act(Player player, String line) {
        String[] words = line.trim().split("\\s+");
        PluginManager events = server.getPluginManager();
        if (words[0].equals("console")) {
            command(message -> {
                System.out.println("console: " + message);
                console.add(message);
            }, Arrays.copyOfRange(words, 1, words.length));
        } else if (words[0].startsWith("/")) {
            words[0] = words[0].substring(1);
            command(player, words);
        } else if (words[0].equals("join")) {
            events.callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("move")) {
            player.location = new Location(player.getWorld(), Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), Float.parseFloat(words[4]), Float.parseFloat(words[5]));
        } else if (words[0].equals("hold")) {
            player.getInventory().setHeldItemSlot(Integer.parseInt(words[1]));
        } else if (words[0].equals("click")) {
            events.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getItemInHand()));
        } else if (words[0].equals("drop")) {
            if (player.getItemInHand() == null) {
                System.out.println("nothing to drop");
                return;
            }
            PlayerDropItemEvent drop = new PlayerDropItemEvent(player, new Item(player.getItemInHand()));
            events.callEvent(drop);
            System.out.println(drop.isCancelled() ? "drop cancelled" : "dropped");
            if (!drop.isCancelled()) {
                player.getInventory().setItemInHand(null);
            }
        } else {
            System.out.println("Unknown action: " + line);
        }
    }

    private void command(CommandSender sender, String[] words) {
        // Only the exact name from plugin.yml matches, unlike Bukkit, which also takes aliases and
        // ignores case.
        if (words.length > 0 && commands.containsKey(words[0])) {
            // The result is ignored here, and no permission from plugin.yml is checked. Bukkit
            // sends the usage when onCommand returns false and refuses senders without that
            // permission.
            plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
        } else {
            sender.sendMessage("Unknown command.");
        }
    }

    public static void main(String[] permissions) throws Exception {
        StandInServer host = new StandInServer(new File("."));
        Player player = new Player(new Location(host.server.getWorld("world"), 0, 64, 0), permissions);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                host.act(player, line);
            }
        }
    }
}
