// Stand-in for a Bukkit 1.8 player, and for the BungeeCord proxy that reads its plug-in messages.
// What the player gets is printed, and kept where a test can read it.
package org.bukkit.entity;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

public class Player implements CommandSender {
    private final Set<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory();
    public Location location;
    public final List<String> messages = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    /** The server the proxy sent this player to, if any. */
    public String proxyServer;

    public Player(Location location, String... permissions) {
        this.location = location;
        this.permissions = new HashSet<>(Arrays.asList(permissions));
        location.getWorld().getPlayers().add(this);
    }

    public boolean hasPermission(String permission) {
        // Exact names only; Bukkit also grants child permissions and op defaults.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("message: " + message);
        messages.add(message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("sound: " + sound);
        sounds.add(sound);
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location location) {
        System.out.println("teleport: " + location);
        this.location = location;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    /** Refuses a channel the plug-in has not registered; the proxy reads what reaches BungeeCord. */
    public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
        if (!Bukkit.getServer().getMessenger().isOutgoingChannelRegistered(source, channel)) {
            // Bukkit throws ChannelNotRegisteredException here instead.
            throw new IllegalArgumentException("The plug-in has not registered the outgoing channel " + channel);
        }
        ByteArrayDataInput in = ByteStreams.newDataInput(message);
        if (channel.equals("BungeeCord") && in.readUTF().equals("Connect")) {
            proxyServer = in.readUTF();
            System.out.println("proxy: sent to server " + proxyServer);
        }
    }
}
