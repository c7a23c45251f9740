// Stand-in for a Bukkit 1.8 world: its name and the players in it, who hear the sounds played there.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class World {
    private final String name;
    private final List<Player> players = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // All here hear it; Bukkit limits by distance.
        for (Player player : players) {
            player.playSound(location, sound, volume, pitch);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
