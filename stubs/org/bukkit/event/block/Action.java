// Stand-in for Bukkit 1.8 interact actions: the right-clicks BackToHub handles.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
