// Stand-in for a Bukkit 1.8 command: the name plugin.yml declares it under.
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
