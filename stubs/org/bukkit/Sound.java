// Stand-in for Bukkit 1.8 sounds: the ones BackToHub plays.
package org.bukkit;

public enum Sound {
    ANVIL_LAND, CHICKEN_EGG_POP, LEVEL_UP, NOTE_PLING
}
