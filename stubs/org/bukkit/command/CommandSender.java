// Stand-in for a Bukkit 1.8 command sender: a player or the console.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
