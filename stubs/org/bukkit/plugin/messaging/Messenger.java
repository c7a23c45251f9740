// Stand-in for the Bukkit 1.8 messenger: which channels each plug-in registered for output.
package org.bukkit.plugin.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {
    private final Map<JavaPlugin, Set<String>> outgoing = new HashMap<>();

    /**
     * Unlike Bukkit, no channel name or plug-in is validated here.
     */
    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoing.computeIfAbsent(plugin, key -> new HashSet<>()).add(channel);
    }

    public boolean isOutgoingChannelRegistered(JavaPlugin plugin, String channel) {
        return outgoing.getOrDefault(plugin, Collections.emptySet()).contains(channel);
    }
}
