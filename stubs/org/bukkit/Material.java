// Stand-in for Bukkit 1.8 materials: a few, enough for the spawn item and other items.
package org.bukkit;

public enum Material {
    AIR, STONE, COMPASS, NETHER_STAR;

    /** The material of that exact name, or null when there is none. */
    public static Material getMaterial(String name) {
        try {
            // A null name throws here; Bukkit returns null.
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
