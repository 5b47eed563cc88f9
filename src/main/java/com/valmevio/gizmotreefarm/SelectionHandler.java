package com.valmevio.gizmotreefarm;

import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;

/**
 * Singleton that records two diamond-hoe corner positions per player; the farm commands read them
 * to build regions.
 */
public class SelectionHandler implements Listener {
	/**
	 * Built when the class is first loaded, and the constructor looks up the plugin and its
	 * config, so the class must not be touched before the GizmoTreefarm plugin is registered and
	 * its config loaded.
	 */
	private static SelectionHandler handler = new SelectionHandler();
	
	private Plugin plugin;
	private String prefix;
	
	/**
	 * Keyed weakly by Player objects, so entries stay until overwritten or the player object is
	 * gone after the player leaves; a player's corners remain after a command uses them.
	 */
	private WeakHashMap<Player, Location> first;
	private WeakHashMap<Player, Location> second;
	
	private SelectionHandler(){
		this.plugin = Bukkit.getPluginManager().getPlugin("GizmoTreefarm");
		
		this.prefix = this.plugin.getConfig().getString("prefix").replaceAll("&", "§");
		this.first = new WeakHashMap<Player, Location>();
		this.second = new WeakHashMap<Player, Location>();
	}
	
	/**
	 * Retrieve singleton instance of the SelectionHandler.
	 * @return returns SelectionHandler instance
	 */
	public static SelectionHandler getHandler(){
		return SelectionHandler.handler;
	}
	
	/**
	 * Listen for players clicking with a diamond hoe.
	 * @param event contains event information
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event){
		Player player = event.getPlayer();
		
		Block block = event.getClickedBlock();
		
		// check whether player clicked on a block
		if(block == null){
			return;
		}
		// check whether player is holding a diamond hoe
		if(player.getItemInHand().getType() != Material.DIAMOND_HOE){
			return;
		}
		// check whether player has permission to select
		if(!player.hasPermission("gizmotreefarm.select")){
			return;
		}
		// prevent usage of it as hoe
		event.setCancelled(true);
		
		if(event.getAction() == Action.LEFT_CLICK_BLOCK){
			// left click sets first spot
			this.first.put(player, block.getLocation());
			player.sendMessage(new StringBuilder(this.prefix).append(" §aFirst selection location selected.").toString());
		} else {
			// right click sets second spot
			this.second.put(player, block.getLocation());
			player.sendMessage(new StringBuilder(this.prefix).append(" §aSecond selection location selected.").toString());
		}
	}
	
	/**
	 * Retrieve first selection location with the specific player.
	 * @param player player to search for
	 * @return returns first selection location
	 */
	public static Location getFirst(Player player){
		return handler.first.get(player);
	}
	
	/**
	 * Retrieve second selection location with the specific player.
	 * @param player player to search for
	 * @return returns second selection location
	 */
	public static Location getSecond(Player player){
		return handler.second.get(player);
	}
}
