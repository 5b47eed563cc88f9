/*
 * Guards the farm areas stored by the farm commands against breaking and placing blocks. Each
 * handler re-reads the three YAML files from the plugin data folder and builds a "world.x.y.z" key
 * from the block's coordinates. It checks that key against the tree, sugar and melon files in that
 * order, so a position listed in more than one file follows only the first match. Harvestable
 * blocks break freely, and any other change is cancelled unless the player holds
 * gizmotreefarm.modify. Breaking a log that stands on grass or dirt schedules a sapling in its
 * place.
 */
package com.valmevio.gizmotreefarm;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class EventListener implements Listener {
	private Plugin plugin;
	
	private File treefarmsFile;
	/**
	 * Reassigned from disk at the start of each event, so nothing carries over between events.
	 */
	private YamlConfiguration treefarms;
	
	private File sugarfarmsFile;
	private YamlConfiguration sugarfarms;
	
	private File melonfarmsFile;
	private YamlConfiguration melonfarms;
	
	/**
	 * Only resolves the file paths here; nothing is read until an event arrives.
	 */
	public EventListener(Plugin plugin){
		this.plugin = plugin;
		
		treefarmsFile = new File(this.plugin.getDataFolder(), "treefarms.yml");
		sugarfarmsFile = new File(this.plugin.getDataFolder(), "sugarfarms.yml");
		melonfarmsFile = new File(this.plugin.getDataFolder(), "melonfarms.yml");
	}
	
	/**
	 * HIGHEST priority runs this after lower-priority listeners, so its cancellation is the later
	 * decision on the event.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockBreak(BlockBreakEvent event){
		// Reading on every event makes farms saved by the commands apply at once. A missing file
		// loads as an empty configuration, so no position matches.
		treefarms = YamlConfiguration.loadConfiguration(treefarmsFile);
		sugarfarms = YamlConfiguration.loadConfiguration(sugarfarmsFile);
		melonfarms = YamlConfiguration.loadConfiguration(melonfarmsFile);
		
		Player player = event.getPlayer();
		
		Location location = event.getBlock().getLocation();
		
		// Block locations are whole numbers, so the casts are exact: a block at 10, 64, -3 in
		// "world" gives "world.10.64.-3", the same key the commands write.
		if(treefarms.isSet(new StringBuilder(location.getWorld().getName()).append(".").append((int) location.getX()).append(".").append((int) location.getY()).append(".").append((int) location.getZ()).toString())){
			if(event.getBlock().getType() == Material.LEAVES){
				// let it destroy the leaves
				return;
			} else if(event.getBlock().getType() == Material.LOG){
				// add() changes location in place, so the grass and the dirt checks both read the
				// block below the log. The next add moves it back onto the log.
				if(location.add(0, -1, 0).getBlock().getType() == Material.GRASS || location.getBlock().getType() == Material.DIRT){
					// let it destroy the log and set the sapling somewhat later
					location.add(0, 1, 0);
					// The data value is read now, while the log is still there, and is captured
					// for the delayed task.
					byte data = location.getBlock().getData();
					
					// Twenty ticks later the break has finished, and the log's position is set to
					// a sapling carrying the log's data value.
					Bukkit.getScheduler().runTaskLater(this.plugin, new BukkitRunnable() {
						public void run() {
							location.getBlock().setType(Material.SAPLING);
							location.getBlock().setData(data);
						}
					}, 20L);
				}
			} else {
				// prevent breaking anything else
				if(!player.hasPermission("gizmotreefarm.modify")){
					event.setCancelled(true);
				}
			}
		} else if(sugarfarms.isSet(new StringBuilder(location.getWorld().getName()).append(".").append((int) location.getX()).append(".").append((int) location.getY()).append(".").append((int) location.getZ()).toString())){
			if(event.getBlock().getType() == Material.SUGAR_CANE_BLOCK){
				// Only the bottom cane, the one not standing on cane, is protected, so the stalk
				// can grow back. A cane at y 65 above cane at y 64 breaks freely.
				if(location.add(0, -1, 0).getBlock().getType() != Material.SUGAR_CANE_BLOCK){
					if(!player.hasPermission("gizmotreefarm.modify")){
						event.setCancelled(true);
					}
				}
			} else {
				if(!player.hasPermission("gizmotreefarm.modify")){
					event.setCancelled(true);
				}
			}
		} else if(melonfarms.isSet(new StringBuilder(location.getWorld().getName()).append(".").append((int) location.getX()).append(".").append((int) location.getY()).append(".").append((int) location.getZ()).toString())){
			if(event.getBlock().getType() == Material.MELON_BLOCK){
				// let it destroy the melon block
				return;
			} else {
				// prevent breaking anything else
				if(!player.hasPermission("gizmotreefarm.modify")){
					event.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockPlace(BlockPlaceEvent event){
		treefarms = YamlConfiguration.loadConfiguration(treefarmsFile);
		sugarfarms = YamlConfiguration.loadConfiguration(sugarfarmsFile);
		melonfarms = YamlConfiguration.loadConfiguration(melonfarmsFile);
		
		Player player = event.getPlayer();
		
		Location location = event.getBlock().getLocation();

		if(treefarms.isSet(new StringBuilder(location.getWorld().getName()).append(".").append((int) location.getX()).append(".").append((int) location.getY()).append(".").append((int) location.getZ()).toString())
		|| sugarfarms.isSet(new StringBuilder(location.getWorld().getName()).append(".").append((int) location.getX()).append(".").append((int) location.getY()).append(".").append((int) location.getZ()).toString())
		|| melonfarms.isSet(new StringBuilder(location.getWorld().getName()).append(".").append((int) location.getX()).append(".").append((int) location.getY()).append(".").append((int) location.getZ()).toString())){
			// Placing any block inside any of the three farm types needs the modify permission.
			if(!player.hasPermission("gizmotreefarm.modify")){
				event.setCancelled(true);
			}
		}
	}
}
