// Stand-in for the Bukkit 1.8 listener type.
package org.bukkit.event;

public interface Listener {
}
