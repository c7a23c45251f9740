/*
 * Runs the BackToHub plug-in end to end through StandInServer, acting one scripted line at a time
 * as a player or the console. It then checks the messages, sounds, location, proxy server, held
 * item and YAML files under plugins/BackToHub that come back. Each test gets a fresh server over
 * its own empty folder. Within a test the actions run in order against the same files, so later
 * steps see what earlier commands saved.
 */
package me.norsalio.backtohub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each job through the plug-in as the stand-in server loads it, acting as a player or the console. */
class MainTest {
    @TempDir
    File folder;
    StandInServer server;
    Player player;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        server = new StandInServer(folder);
        // The tests expect this single permission to pass every check, as the help test shows by
        // comparing its messages with those of the backtohub.help holder.
        player = player("backtohub.*");
    }

    Player player(String... permissions) {
        // Every player starts in "world" at x 1, y 2, z 3, yaw 90, pitch 10, which is the spot
        // setspawn records until a move. Creating one also adds it to that world's player list.
        return new Player(new Location(server.server.getWorld("world"), 1, 2, 3, 90, 10), permissions);
    }

    void act(Player player, String... lines) {
        for (String line : lines) {
            server.act(player, line);
        }
    }

    String lastMessage(Player player) {
        return player.messages.get(player.messages.size() - 1);
    }

    YamlConfiguration file(String name) {
        // Reads the file again from disk on each call, so it shows what the plug-in saved rather
        // than any cached copy.
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/BackToHub/" + name));
    }

    void assertAt(double x, double y, double z, float yaw, float pitch) {
        // Matches the Location.toString format with numbers printed as doubles and floats:
        // assertAt(1, 2, 3, 90, 10) expects "world, 1.0, 2.0, 3.0, 90.0, 10.0".
        assertEquals("world, " + x + ", " + y + ", " + z + ", " + yaw + ", " + pitch, player.getLocation().toString());
    }

    @Test
    void enablingWritesTheDefaultConfig() {
        assertEquals("local", file("config.yml").getString("Spawn.Type"));
        assertEquals("COMPASS", file("config.yml").getString("Spawn.Item.Material"));
    }

    @Test
    void helpNeedsItsPermission() {
        Player helper = player("backtohub.help");
        Player nobody = player();
        act(helper, "/backtohub");
        act(player, "/backtohub");
        act(nobody, "/backtohub");
        // Help takes five messages, and the holder of backtohub.* must get the same lines. A
        // player without permission gets the refusal and an anvil sound instead.
        assertEquals(5, helper.messages.size());
        assertEquals(Sound.NOTE_PLING, helper.sounds.get(0));
        assertEquals(helper.messages, player.messages);
        assertTrue(lastMessage(nobody).endsWith("You don't have permission to perform that command."));
        assertEquals(Sound.ANVIL_LAND, nobody.sounds.get(0));
    }

    @Test
    void settypeSavesTheTypeOrSaysWhatIsWrong() {
        act(player, "/backtohub settype bungee");
        assertEquals("bungee", file("config.yml").getString("Spawn.Type"));
        act(player, "/backtohub settype other");
        assertTrue(lastMessage(player).endsWith("You have entered an unknwon spawn type."));
        // Upper case BUNGEE counts as the bungee type already set, so the type is compared without
        // regard to case.
        act(player, "/backtohub settype BUNGEE");
        assertTrue(lastMessage(player).endsWith("The spawn type has already been set to that."));
        act(player, "/backtohub settype");
        assertTrue(lastMessage(player).endsWith("/backtohub settype <type>"));
    }

    @Test
    void setspawnSavesLocalSpawnsAndTheFirstBecomesTheDefault() {
        // lobby is saved at the starting spot and arena after the move to 7, 8, 9 with yaw 45,
        // pitch 5. Spawn.Location keeps lobby because it was saved first.
        act(player, "/backtohub setspawn lobby", "move 7 8 9 45 5", "/backtohub setspawn arena");
        YamlConfiguration locations = file("Location.yml");
        assertEquals("world", locations.getString("lobby.world"));
        assertEquals(1, locations.getDouble("lobby.x"));
        assertEquals(2, locations.getDouble("lobby.y"));
        assertEquals(3, locations.getDouble("lobby.z"));
        assertEquals(90, locations.getDouble("lobby.yaw"));
        assertEquals(10, locations.getDouble("lobby.pitch"));
        assertEquals(45, locations.getDouble("arena.yaw"));
        assertEquals("lobby", file("config.yml").getString("Spawn.Location"));
        act(player, "/backtohub setspawn");
        assertTrue(lastMessage(player).endsWith("/backtohub setspawn <spawn_name>"));
    }

    @Test
    void setspawnSavesTheBungeeServerOnce() {
        act(player, "/backtohub settype bungee", "/backtohub setspawn hub");
        assertEquals("hub", file("config.yml").getString("Spawn.Location"));
        // In bungee mode the name goes to Spawn.Location rather than Location.yml, and saving the
        // same name again is refused.
        act(player, "/backtohub setspawn hub");
        assertTrue(lastMessage(player).endsWith("The spawn location has already been set to that location."));
    }

    @Test
    void setspawnReadsTheTypeFromTheFileOnDisk() throws IOException {
        act(player, "/backtohub settype bungee", "join");
        YamlConfiguration config = file("config.yml");
        // Changes only the file on disk. The lobby entry in Location.yml below shows that setspawn
        // followed the file, not the bungee type set through the command.
        config.set("Spawn.Type", "local");
        config.save(new File(folder, "plugins/BackToHub/config.yml"));
        act(player, "/backtohub setspawn lobby");
        assertEquals("world", file("Location.yml").getString("lobby.world"));
    }

    @Test
    void spawnTeleportsToLocalSpawnsAndNotifies() {
        act(player, "/backtohub spawn");
        assertTrue(lastMessage(player).endsWith("A spawn location has not yet been set or does not exist."));
        // The final move to 0, 0, 0 makes each following teleport visible in the location.
        act(player, "/backtohub setspawn lobby", "move 7 8 9 45 5", "/backtohub setspawn arena", "move 0 0 0 0 0");
        act(player, "/backtohub spawn");
        assertAt(1, 2, 3, 90, 10);
        assertEquals("\u00a7eYou have been sent to the spawn.", lastMessage(player));
        act(player, "/backtohub spawn arena");
        assertAt(7, 8, 9, 45, 5);
        act(player, "/backtohub spawn nowhere");
        assertTrue(lastMessage(player).endsWith("A spawn with that name does not exist."));
    }

    @Test
    void spawnSendsToTheBungeeServer() {
        act(player, "/backtohub settype bungee", "/backtohub spawn");
        assertTrue(lastMessage(player).endsWith("A spawn location has not yet been set or does not exist."));
        act(player, "/backtohub setspawn hub", "/backtohub spawn");
        // Player.sendPluginMessage sets proxyServer only for a Connect message on the BungeeCord
        // channel, and it throws if the plug-in never registered that channel.
        assertEquals("hub", player.proxyServer);
    }

    @Test
    void theConsoleIsRefused() {
        // The console prefix sends the command as the console, so the refusal lands in
        // server.console and Spawn.Type stays local.
        act(player, "console backtohub settype bungee");
        assertEquals("This command cannot be performed by the console.", server.console.get(0));
        assertEquals("local", file("config.yml").getString("Spawn.Type"));
    }

    @Test
    void joinGivesTheSpawnItemWithItsPermission() {
        Player holder = player("backtohub.item");
        Player nobody = player();
        act(holder, "join");
        act(nobody, "join");
        ItemStack item = holder.getItemInHand();
        assertEquals(Material.COMPASS, item.getType());
        assertEquals("\u00a7bBack to hub", item.getItemMeta().getDisplayName());
        assertNull(nobody.getItemInHand());
    }

    @Test
    void onlyTheSpawnItemIsKeptFromDropping() {
        // Dropping the named spawn compass is cancelled, so it stays in hand. A plain compass in
        // slot 1 and one whose meta has no display name in slot 2 both drop, so the check goes by
        // the name, not the material.
        act(player, "join", "drop");
        assertEquals(Material.COMPASS, player.getItemInHand().getType());
        player.getInventory().setItem(1, new ItemStack(Material.COMPASS));
        act(player, "hold 1", "drop");
        assertNull(player.getItemInHand());
        ItemStack unnamed = new ItemStack(Material.COMPASS);
        unnamed.setItemMeta(new ItemMeta());
        player.getInventory().setItem(2, unnamed);
        act(player, "hold 2", "drop");
        assertNull(player.getItemInHand());
    }

    @Test
    void theSpawnItemDoesWhatSpawnDoes() {
        act(player, "join", "/backtohub setspawn lobby", "move 0 0 0 0 0", "click");
        assertAt(1, 2, 3, 90, 10);
        act(player, "/backtohub settype bungee", "/backtohub setspawn hub", "click");
        assertEquals("hub", player.proxyServer);
        player.getInventory().setItem(1, new ItemStack(Material.STONE));
        // The bungee spawn is now other, yet clicking with stone leaves proxyServer at hub, so
        // clicking with any other item does nothing. The unnamed compass below is ignored the same
        // way.
        act(player, "/backtohub setspawn other", "hold 1", "click");
        assertEquals("hub", player.proxyServer);
        ItemStack unnamed = new ItemStack(Material.COMPASS);
        unnamed.setItemMeta(new ItemMeta());
        player.getInventory().setItem(2, unnamed);
        act(player, "hold 2", "click");
        assertEquals("hub", player.proxyServer);
    }
}
