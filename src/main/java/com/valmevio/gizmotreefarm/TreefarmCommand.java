/*
 * Handles the /treefarm command for players by marking or unmarking every block inside the
 * player's two-corner selection in treefarms.yml, in the plugin's data folder. The constructor
 * reads the chat prefix from the config and loads the file, and each command call reloads it, so
 * changes made to the file between commands are picked up. Both corners come from SelectionHandler
 * and must be set before create or remove does anything. Each block is stored as a section keyed
 * world.x.y.z: create adds sections, remove deletes them, and the whole file is then saved.
 */
package com.valmevio.gizmotreefarm;

import java.io.File;
import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class TreefarmCommand implements CommandExecutor {

	private Plugin plugin;
	private String prefix;

	private File treefarmsFile;
	private YamlConfiguration treefarms;

	public TreefarmCommand(Plugin plugin) {
		this.plugin = plugin;
		// Replacing '&' with '§' turns config-style colour codes into the codes chat uses for
		// formatting.
		prefix = this.plugin.getConfig().getString("prefix").replaceAll("&", "§");

		treefarmsFile = new File(this.plugin.getDataFolder(), "treefarms.yml");
		treefarms = YamlConfiguration.loadConfiguration(treefarmsFile);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
	    // ---------- Define variables -----------
		Player player;
		double minX, maxX, minY, maxY, minZ, maxZ;
		int blocks;
		boolean displayUsage = false;


	    // ---------- Usage check -----------
        if (!command.getName().equalsIgnoreCase("treefarm")) {
			return false;
		}

		// Senders that are not players, such as the console, get false, which makes Bukkit show
		// the command's usage text.
		if ((sender instanceof Player) == false) {
			return false;
		}



		// ---------- Load files -----------
		treefarms = YamlConfiguration.loadConfiguration(treefarmsFile);

		player = (Player) sender;


		// ---------- Logic -----------
		if (args.length == 1) {
			if (args[0].equalsIgnoreCase("create")) {
				if (player.hasPermission("gizmotreefarm.create")) {
					Location first = SelectionHandler.getFirst(player);
					Location second = SelectionHandler.getSecond(player);

					if (first == null || second == null) {
						player.sendMessage(prefix + " §cPlease select a selection prior to creating a treefarm.");
						return true;
					}

					// Ordering each axis lets the corners be picked in either order; for example,
					// a first x of 12 and a second x of 10 give minX 10 and maxX 12.
					if (first.getX() < second.getX()) {
						minX = first.getX();
						maxX = second.getX();
					} else {
                        minX = second.getX();
                        maxX = first.getX();
					}

                    if (first.getY() < second.getY()) {
                        minY = first.getY();
                        maxY = second.getY();
                    } else {
                        minY = second.getY();
                        maxY = first.getY();
                    }

                    if (first.getZ() < second.getZ()) {
                        minZ = first.getZ();
                        maxZ = second.getZ();
                    } else {
                        minZ = second.getZ();
                        maxZ = first.getZ();
                    }

					blocks = 0;
					// Both bounds are included and the lower is truncated toward zero, so
					// selecting corners x=10 and x=12 covers x=10, x=11 and x=12.
					for (int x = (int) minX; x <= maxX; x++) {
						for (int y = (int) minY; y <= maxY; y++) {
							for (int z = (int) minZ; z <= maxZ; z++) {
								// Keys use the first corner's world for the whole box, and
								// createSection on an existing key replaces it with a new empty
								// section.
								treefarms.createSection(first.getWorld().getName() + "." + x + "." + y + "." + z);
								// Every block in the box is counted, including ones already marked
								// by an earlier create, so overlapping creates report those blocks
								// again.
								blocks++;
							}
						}
					}

					// A failed save prints the stack trace and tells the player; the file keeps
					// its old contents.
					try {
						treefarms.save(treefarmsFile);
					} catch (IOException e) {
						e.printStackTrace();
						player.sendMessage(prefix + " §cTreefarm could not be created.");
						return true;
					}
					player.sendMessage(prefix + " §aTreefarm consisting of §2" + blocks + " §acreated.");
				} else {
					player.sendMessage(prefix + " §cInsufficient permission.");
				}

			} else if (args[0].equalsIgnoreCase("remove")) {
				if (player.hasPermission("gizmotreefarm.remove")) {
					Location first = SelectionHandler.getFirst(player);
					Location second = SelectionHandler.getSecond(player);

					if (first == null || second == null) {
						player.sendMessage(prefix + " §cPlease select a selection prior to removing a treefarm.");
						return true;
					}

					if (first.getX() < second.getX()) {
						minX = first.getX();
						maxX = second.getX();
					} else {
						minX = second.getX();
						maxX = first.getX();
					}

					if (first.getY() < second.getY()) {
						minY = first.getY();
						maxY = second.getY();
					} else {
						minY = second.getY();
						maxY = first.getY();
					}

					if (first.getZ() < second.getZ()) {
						minZ = first.getZ();
						maxZ = second.getZ();
					} else {
						minZ = second.getZ();
						maxZ = first.getZ();
					}

					blocks = 0;
					for (int x = (int) minX; x <= maxX; x++) {
						for (int y = (int) minY; y <= maxY; y++) {
							for (int z = (int) minZ; z <= maxZ; z++) {
								// Only keys that exist are deleted and counted, so the message
								// reports how many marked blocks were actually removed; setting a
								// path to null deletes it.
								if (treefarms.isSet(first.getWorld().getName() + "." + x + "." + y + "." + z)) {
									treefarms.set(first.getWorld().getName() + "." + x + "." + y + "." + z, null);
									blocks++;
								}
							}
						}
					}

					// If the save fails, the in-memory deletions are dropped when the next command
					// reloads the file, so nothing is removed.
					try {
						treefarms.save(treefarmsFile);
					} catch (IOException e) {
						e.printStackTrace();
						player.sendMessage(prefix + " §cTreefarm could not be removed.");
						return true;
					}
					player.sendMessage(prefix + " §aTreefarm consisting of §2" + blocks + " §aremoved.");
				} else {
					player.sendMessage(prefix + " §cInsufficient permission.");
				}
			} else {
				displayUsage = true;
			}

		} else {
			displayUsage = true;
		}

		// Reached when arguments are missing, extra or unknown; the method still returns true, so
		// only this help text is shown, not Bukkit's usage text.
		if (displayUsage) {
			player.sendMessage("§c/treefarm create§6: §7Creates a treefarm that consists of the player's selected" +
					" selection.");
			player.sendMessage("§c/treefarm remove§6: §7Removes all treefarms within the player's selected selection.");
		}

		return true;
	}
}
