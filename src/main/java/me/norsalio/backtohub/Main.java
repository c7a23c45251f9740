/*
 * A Bukkit plug-in that sends a player to a spawn, either a named point on this server (type
 * local) or another server behind a BungeeCord proxy (type bungee). The /backtohub command sets
 * the type, records spawns and teleports. A configured item, given on join, does the same when
 * right-clicked and can be kept from being dropped. config.yml holds Spawn.Type, the default
 * Spawn.Location and the item and notify settings, while Location.yml holds coordinates per spawn
 * name, written by setLocation and read by getLocation. onEnable registers the outgoing BungeeCord
 * channel that the command and item handlers later send Connect messages on.
 */
package me.norsalio.backtohub;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plug-in entry point and the event listener, so the command handler and the
 * three event handlers share the same getConfig() copy and the same Location.yml helpers.
 */
public class Main extends JavaPlugin implements Listener {
    public void onEnable() {
        // Writes the bundled config.yml into the data folder only when none exists yet, so the
        // Spawn.* keys read below have starting values.
        saveDefaultConfig();
        // sendPluginMessage on the "BungeeCord" channel is only accepted once this plug-in has
        // registered it as outgoing, so both bungee paths depend on this line.
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        // Registers this object's @EventHandler methods; without it the join item, drop blocking
        // and right-click teleport would never fire.
        getServer().getPluginManager().registerEvents(this, this);
    }

    /**
     * Handles /backtohub and its subcommands setspawn, spawn and settype, matched
     * case-insensitively by independent if blocks on args[0]. An unknown subcommand sends nothing,
     * and every path returns true, so Bukkit never prints the usage line.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Every branch below reads the sender's location or plays a sound at it, so non-players
        // are turned away before any file is read.
        if (!(sender instanceof Player)) {
            sender.sendMessage("This command cannot be performed by the console.");
            return true;
        }

        // config.yml is read fresh from disk on every command, while the listeners read
        // getConfig(), the plug-in's copy, which is reloaded after each command so that the join,
        // drop and item handlers see what the commands save.
        File configFile = new File(getDataFolder(), "config.yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);

        File locationFile = new File(getDataFolder(), "Location.yml");
        // Location.yml is loaded here only so the spawn branch can check whether a spawn name has
        // an entry before teleporting.
        FileConfiguration locations = YamlConfiguration.loadConfiguration(locationFile);

        Player player = (Player) sender;

        if (cmd.getName().equalsIgnoreCase("backtohub")) {
            if (args.length == 0) {
                // Each subcommand accepts either its own permission node or the wildcard node
                // backtohub.*.
                if (!player.hasPermission("backtohub.help") && !player.hasPermission("backtohub.*")) {
                    player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Error" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "You don't have permission to perform that command.");
                    player.playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
                } else {
                    player.sendMessage(ChatColor.DARK_PURPLE + "BackToHub " + ChatColor.LIGHT_PURPLE + "Help Commands:");
                    player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "* " + ChatColor.RESET + "" + ChatColor.AQUA + "/backtohub" + ChatColor.DARK_GRAY + "-" + ChatColor.LIGHT_PURPLE + "View help commands");
                    player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "* " + ChatColor.RESET + "" + ChatColor.AQUA + "/backtohub setspawn <spawn_name>" + ChatColor.DARK_GRAY + "-" + ChatColor.LIGHT_PURPLE + "Sets the spawn point");
                    player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "* " + ChatColor.RESET + "" + ChatColor.AQUA + "/backtohub spawn <spawn_name>" + ChatColor.DARK_GRAY + "-" + ChatColor.LIGHT_PURPLE + "Teleports player to spawn");
                    player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "* " + ChatColor.RESET + "" + ChatColor.AQUA + "/backtohub settype <type>" + ChatColor.DARK_GRAY + "-" + ChatColor.LIGHT_PURPLE + "Decide whether command or item sends player to a spawn or server");
                    player.playSound(player.getLocation(), Sound.NOTE_PLING, 1 , 1);
                }
            } else {
                if (args[0].equalsIgnoreCase("setspawn")) {
                    if (!player.hasPermission("backtohub.setspawn") && !player.hasPermission("backtohub.*")) {
                        player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Error" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "You don't have permission to perform that command.");
                        player.playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
                    } else {
                        if (args.length == 2) {
                            // In bungee mode the spawn is a server name stored directly as
                            // Spawn.Location, and nothing is written to Location.yml.
                            if (config.getString("Spawn.Type").equalsIgnoreCase("bungee")) {
                                // The comparison is case-sensitive, so "Lobby" replacing "lobby"
                                // counts as a change and is saved.
                                if (args[1].equals(config.getString("Spawn.Location"))) {
                                    player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Error" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "The spawn location has already been set to that location.");
                                    player.playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
                                } else {
                                    config.set("Spawn.Location", args[1]);
                                    try { config.save(configFile); } catch (IOException e) { e.printStackTrace(); }
                                    player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.LIGHT_PURPLE + "BackToHub" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "The spawn has been set to the server " + ChatColor.GREEN + args[1] + ChatColor.YELLOW + ".");
                                    player.playSound(player.getLocation(), Sound.LEVEL_UP, 1 , 1);
                                }
                            } else if (config.getString("Spawn.Type").equalsIgnoreCase("local")) {
                                // In local mode the player's position, facing included, is saved
                                // under the given name; an existing name is overwritten.
                                // Spawn.Location is filled only when empty, so the first spawn
                                // becomes the default: after "setspawn hub" then "setspawn arena",
                                // plain "/backtohub spawn" still goes to hub.
                                setLocation(args[1], player.getLocation(), true);
                                if (config.getString("Spawn.Location") == null) {
                                    config.set("Spawn.Location", args[1]);
                                    try { config.save(configFile); } catch (IOException e) { e.printStackTrace(); }
                                }
                                player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.LIGHT_PURPLE + "BackToHub" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "A spawn point has been created called " + ChatColor.GREEN + args[1] + ChatColor.YELLOW + " at your location.");
                                player.playSound(player.getLocation(), Sound.LEVEL_UP, 1 , 1);
                            } else {
                                player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Error" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "An unknwon spawn type has been set in the configuration file.");
                                player.playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
                            }
                        } else {
                            player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Invalid" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "/backtohub setspawn <spawn_name>");
                            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
                        }
                    }
                }

                // Routes the player to a spawn according to Spawn.Type; in bungee mode any extra
                // arguments are ignored.
                if (args[0].equalsIgnoreCase("spawn")) {
                    if (!player.hasPermission("backtohub.spawn") && !player.hasPermission("backtohub.*")) {
                        player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Error" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "You don't have permission to perform that command.");
                        player.getWorld().playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
                    } else {
                        if (config.getString("Spawn.Type").equalsIgnoreCase("bungee")) {
                            if (config.getString("Spawn.Location") == null) {
                                player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Error" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "A spawn location has not yet been set or does not exist.");
                                player.playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
                            } else {
                                // A BungeeCord plugin message is a UTF "Connect" subchannel
                                // followed by the target server name; the proxy performs the
                                // switch, so no message is shown here.
                                ByteArrayDataOutput out = ByteStreams.newDataOutput();
                                out.writeUTF("Connect");
                                out.writeUTF(config.getString("Spawn.Location"));
                                player.sendPluginMessage(this, "BungeeCord", out.toByteArray());
                            }
                        } else if (config.getString("Spawn.Type").equalsIgnoreCase("local")) {
                            // One argument means the default spawn from config.yml; two mean the
                            // spawn named in args[1].
                            if (args.length == 1) {
                                // Both the default name and its entry in Location.yml are
                                // required, because getLocation returns null for a name that has
                                // no entry.
                                if (config.getString("Spawn.Location") == null || locations.getString(config.getString("Spawn.Location")) == null) {
                                    player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Error" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "A spawn location has not yet been set or does not exist.");
                                    player.playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
                                } else {
                                    // Passing true restores the saved yaw and pitch, so the player
                                    // faces the way they did at setspawn.
                                    player.teleport(getLocation(config.getString("Spawn.Location"), true));
                                    if (config.getBoolean("Spawn.Notify.Enabled")) {
                                        // The notify text may use & colour codes, which are turned
                                        // into section-sign codes before sending.
                                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Spawn.Notify.Message")));
                                    }
                                }
                            } else if (args.length == 2) {
                                // getString on a spawn name returns its section as text, so only
                                // a name with no entry in Location.yml gives null here.
                                if (locations.getString(args[1]) == null) {
                                    player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Error" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "A spawn with that name does not exist.");
                                    player.playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
                                } else {
                                    player.teleport(getLocation(args[1], true));
                                    if (config.getBoolean("Spawn.Notify.Enabled")) {
                                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Spawn.Notify.Message")));
                                    }
                                }
                            } else {
                                player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Invalid" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "/backtohub spawn <spawn_name>");
                                player.getWorld().playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
                            }
                        } else {
                            player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Error" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "An unknwon spawn type has been set in the configuration file.");
                            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
                        }
                    }
                }

                // Switches Spawn.Type; it leaves Spawn.Location untouched, so after switching,
                // that same value is read as a server name or as a Location.yml spawn name.
                if (args[0].equalsIgnoreCase("settype")) {
                    if (!player.hasPermission("backtohub.settype") && !player.hasPermission("backtohub.*")) {
                        player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Error" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "You don't have permission to perform that command.");
                        player.getWorld().playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
                    } else {
                        if (args.length == 2) {
                            // Only local and bungee are accepted, in any case; the value is saved
                            // as typed, which works because every reader compares it ignoring
                            // case.
                            if (!args[1].equalsIgnoreCase("local") && !args[1].equalsIgnoreCase("bungee")) {
                                player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Error" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "You have entered an unknwon spawn type.");
                                player.playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
                            } else if (config.getString("Spawn.Type").equalsIgnoreCase(args[1])) {
                                player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Error" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "The spawn type has already been set to that.");
                                player.playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
                            } else {
                                config.set("Spawn.Type", args[1]);
                                try { config.save(configFile); } catch (IOException e) { e.printStackTrace(); }
                                player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.LIGHT_PURPLE + "BackToHub" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "The spawn type has been set to " + ChatColor.GREEN + args[1] + ChatColor.YELLOW + ".");
                                player.playSound(player.getLocation(), Sound.LEVEL_UP, 1 , 1);
                            }
                        } else {
                            player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Invalid" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "/backtohub settype <type>");
                            player.getWorld().playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
                        }
                    }
                }
            }
        }
        // Reached after every player command, including denied and invalid ones.
        reloadConfig();
        return true;
    }

    /**
     * On join, puts the spawn item into the configured slot when Spawn.Item.Join.Enabled is true
     * and the player may use the item.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (getConfig().getBoolean("Spawn.Item.Join.Enabled")) {
			if (player.hasPermission("backtohub.item") || player.hasPermission("backtohub.*")) {
				// The material is looked up by the name in Spawn.Item.Material, for example
				// COMPASS, the same lookup the drop and interact handlers use to recognise the
				// item.
				ItemStack item = new ItemStack(Material.getMaterial(getConfig().getString("Spawn.Item.Material")));
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Spawn.Item.Displayname")));
				item.setItemMeta(meta);
				// setItem replaces whatever is in that inventory slot, so each join hands out a
				// fresh copy rather than adding a second one.
				player.getInventory().setItem(getConfig().getInt("Spawn.Item.Slot"), item);
			}
        }
    }

    /**
     * When Spawn.Item.Drop.Enabled is false, cancels dropping any stack that matches the spawn
     * item's material and coloured display name; other items drop normally.
     */
    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItemDrop().getItemStack();
        if (!getConfig().getBoolean("Spawn.Item.Drop.Enabled")) {
			if (item.getType() == Material.getMaterial(getConfig().getString("Spawn.Item.Material"))) {
				// The item is recognised by material plus exact translated display name, not by
				// identity, so a renamed copy of the same material is also held back; hasItemMeta
				// guards items that have no name at all.
				if (item.hasItemMeta() && ChatColor.translateAlternateColorCodes('&', getConfig().getString("Spawn.Item.Displayname")).equals(item.getItemMeta().getDisplayName())) {
					player.playSound(player.getLocation(), Sound.CHICKEN_EGG_POP, 1 , 1);
					// Cancelling keeps the stack in the inventory, and the pop sound tells the
					// player the drop was refused.
					event.setCancelled(true);
				}
			}
        }
    }

    /**
     * Right-clicking with the spawn item performs the same routing as "/backtohub spawn" with no
     * name, using the plug-in's getConfig() copy that the command handler reloads.
     */
    @EventHandler
    public void onPlayerInteractEvent(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = player.getItemInHand();

        File locationFile = new File(getDataFolder(), "Location.yml");
        // Location.yml is read on every interact event, before the action is checked, because the
        // local branch needs it to confirm the default spawn exists.
        FileConfiguration locations = YamlConfiguration.loadConfiguration(locationFile);


        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // getItem() is null for an empty hand, so that case is filtered out before the
            // material comparison.
            if (event.getItem() != null && event.getItem().getType() != Material.AIR) {
				if (event.getItem().getType() == Material.getMaterial(getConfig().getString("Spawn.Item.Material"))) {
					if (item.hasItemMeta() && ChatColor.translateAlternateColorCodes('&', getConfig().getString("Spawn.Item.Displayname")).equals(item.getItemMeta().getDisplayName())) {
						if (player.hasPermission("backtohub.item") || player.hasPermission("backtohub.*")) {
							// Cancelled before routing so the item's normal right-click use or the
							// block interaction does not happen as well.
							event.setCancelled(true);
							if (getConfig().getString("Spawn.Type").equalsIgnoreCase("bungee")) {
								if (getConfig().getString("Spawn.Location") == null) {
									player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Error" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "A spawn location has not yet been set or does not exist.");
									player.playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
								} else {
									ByteArrayDataOutput out = ByteStreams.newDataOutput();
									out.writeUTF("Connect");
									out.writeUTF(getConfig().getString("Spawn.Location"));
									player.sendPluginMessage(this, "BungeeCord", out.toByteArray());
								}
							} else if (getConfig().getString("Spawn.Type").equalsIgnoreCase("local")) {
								// Same two-step check as the command: a default name must be set
								// and must have an entry in Location.yml.
								if (getConfig().getString("Spawn.Location") == null || locations.getString(getConfig().getString("Spawn.Location")) == null) {
									player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Error" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "A spawn location has not yet been set or does not exist.");
									player.playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
								} else {
									player.teleport(getLocation(getConfig().getString("Spawn.Location"), true));
									if (getConfig().getBoolean("Spawn.Notify.Enabled")) {
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Spawn.Notify.Message")));
									}
								}
							} else {
								player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "Error" + ChatColor.DARK_GRAY + "] " + ChatColor.YELLOW + "An unknwon spawn type has been set in the configuration file.");
								player.playSound(player.getLocation(), Sound.ANVIL_LAND, 1, 1);
							}
						}
					}
				}
            }
        }
    }

    /**
     * Stores a location under path in Location.yml by loading the whole file, setting path.world,
     * x, y, z and, when direction is true, yaw and pitch, then saving it all back, so other spawns
     * in the file are kept. A path containing dots becomes nested sections.
     */
    public void setLocation(String path, Location loc, boolean direction) {
        File locationFile = new File(getDataFolder(), "Location.yml");
        FileConfiguration locations = YamlConfiguration.loadConfiguration(locationFile);

        locations.set(path + ".world", loc.getWorld().getName());
        locations.set(path + ".x", loc.getX());
        locations.set(path + ".y", loc.getY());
        locations.set(path + ".z", loc.getZ());

        if (direction) {
            locations.set(path + ".yaw", loc.getYaw());
            locations.set(path + ".pitch", loc.getPitch());
        }

        // A failed save is only printed to the log; the setspawn caller still reports success.
        try { locations.save(locationFile); } catch (IOException e) { e.printStackTrace(); }
    }

    /**
     * Rebuilds a Location saved by setLocation, or returns null when path has no entry. Missing
     * coordinates read as 0.0, and yaw and pitch are applied only when direction is true,
     * defaulting to 0 if none were stored.
     */
    public Location getLocation(String path, boolean direction) {
        Location loc = null;
        File locationFile = new File(getDataFolder(), "Location.yml");
        FileConfiguration locations = YamlConfiguration.loadConfiguration(locationFile);

        if (!locations.contains(path)) {
            return null;
        } else {
            String worldName = locations.getString(path + ".world");
            double x = locations.getDouble(path + ".x");
            double y = locations.getDouble(path + ".y");
            double z = locations.getDouble(path + ".z");
            double yaw = 0.0;
            double pitch = 0.0;
            // setLocation writes yaw and pitch together, so the presence of yaw is taken to mean
            // pitch is there too.
            if (locations.contains(path + ".yaw")) {
                yaw = locations.getDouble(path + ".yaw");
                pitch = locations.getDouble(path + ".pitch");
            }

            // The world is looked up by its saved name among the worlds loaded on this server.
            loc = new Location(Bukkit.getWorld(worldName), x, y, z);
            if (direction) {
                // Location keeps yaw and pitch as floats, so the doubles read from YAML are
                // narrowed back, e.g. 90.0 becomes 90.0f.
                loc.setYaw((float)yaw);
                loc.setPitch((float)pitch);
            }

            return loc;
        }
    }

}
