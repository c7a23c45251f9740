// Stand-in for the Bukkit 1.8 server: one loaded world, "world", the messenger and the plug-in manager.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;

public class Server {
    private final World world = new World("world");
    private final Messenger messenger = new Messenger();
    private final PluginManager pluginManager = new PluginManager();

    public Server() {
        Bukkit.setServer(this);
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
