/*
 * Handles /sugarfarm create and /sugarfarm remove, which register or unregister each block
 * position of a player's selected box in sugarfarms.yml. Corners are taken from SelectionHandler,
 * ordered per axis, and walked as an inclusive box. The result is saved so the break and place
 * listener, which reloads the file on each event, applies it at once. Each key is "world.x.y.z",
 * with the world name taken from the first corner.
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

public class SugarfarmCommand implements CommandExecutor {
	private Plugin plugin;
	private String prefix;
	
	private File sugarfarmsFile;
	private YamlConfiguration sugarfarms;
	
	public SugarfarmCommand(Plugin plugin){
		this.plugin = plugin;
		
		// The prefix must exist in the config, or replaceAll is called on null and construction
		// throws. '&' codes become '§' colour codes.
		this.prefix = this.plugin.getConfig().getString("prefix").replaceAll("&", "§");
		this.sugarfarmsFile = new File(this.plugin.getDataFolder(), "sugarfarms.yml");
		// This is overwritten by the reload at the top of every command.
		this.sugarfarms = YamlConfiguration.loadConfiguration(this.sugarfarmsFile);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Wrong command names and non-player senders return false, and Bukkit then prints the
		// plugin description's usage for the command.
		if(!command.getName().equalsIgnoreCase("sugarfarm")){
			return false;
		}
		if(!(sender instanceof Player)){
			return false;
		}
		
		// The file is re-read before changing it, so the saved result builds on what is on disk
		// now.
		this.sugarfarms = YamlConfiguration.loadConfiguration(this.sugarfarmsFile);
		
		Player player = (Player) sender;
		
		boolean usage = false;
		if(args.length == 1){
			if(args[0].equalsIgnoreCase("create")){
				if(player.hasPermission("gizmotreefarm.create")){
					Location first = SelectionHandler.getFirst(player);
					Location second = SelectionHandler.getSecond(player);
					
					// Corners come from diamond-hoe clicks, left for first and right for second.
					// Either one missing stops the command before any change.
					if(first == null || second == null){
						player.sendMessage(new StringBuilder(this.prefix).append(" §cPlease select a selection prior to creating a sugarfarm.").toString());
						return true;
					}
					
					double minX, maxX;
					double minY, maxY;
					double minZ, maxZ;
					
					// Each axis is sorted independently: first z -2 and second z -5 give minZ -5
					// and maxZ -2, so the loop visits -5, -4, -3, -2.
					if(first.getX() < second.getX()){
						minX = first.getX();
						maxX = second.getX();
					} else {
						minX = second.getX();
						maxX = first.getX();
					}
					if(first.getY() < second.getY()){
						minY = first.getY();
						maxY = second.getY();
					} else {
						minY = second.getY();
						maxY = first.getY();
					}
					if(first.getZ() < second.getZ()){
						minZ = first.getZ();
						maxZ = second.getZ();
					} else {
						minZ = second.getZ();
						maxZ = first.getZ();
					}
					
					int blocks = 0;
					// Both corners are included: corners at y 64 and 66 mark y 64, 65 and 66.
					for(int x=(int)minX;x<=maxX;x++){
						for(int y=(int)minY;y<=maxY;y++){
							for(int z=(int)minZ;z<=maxZ;z++){
								// Existing keys are replaced with empty sections and still
								// counted, so the reported number is always the box volume.
								this.sugarfarms.createSection(new StringBuilder(first.getWorld().getName()).append(".").append(x).append(".").append(y).append(".").append(z).toString());
								blocks++;
							}
						}
					}
					
					// If saving fails, the stack trace is printed and the player is told so.
					try {
						// A failed save leaves the file unchanged on disk, though the in-memory
						// copy holds the new keys until the next reload.
						this.sugarfarms.save(this.sugarfarmsFile);
					} catch(IOException e){
						e.printStackTrace();
						player.sendMessage(new StringBuilder(this.prefix).append(" §cSugarfarm could not be created.").toString());
						return true;
					}
					
					player.sendMessage(new StringBuilder(this.prefix).append(" §aSugarfarm consisting of §2").append(blocks).append(" §acreated.").toString());
				} else {
					player.sendMessage(new StringBuilder(this.prefix).append(" §cInsufficient permission.").toString());
				}
			} else if(args[0].equalsIgnoreCase("remove")){
				if(player.hasPermission("gizmotreefarm.remove")){
					Location first = SelectionHandler.getFirst(player);
					Location second = SelectionHandler.getSecond(player);
					
					if(first == null || second == null){
						// Without both corners, nothing is removed or saved.
						player.sendMessage(new StringBuilder(this.prefix).append(" §cPlease select a selection prior to removing a selectingfarm.").toString());
						return true;
					}
					
					double minX, maxX;
					double minY, maxY;
					double minZ, maxZ;
					
					if(first.getX() < second.getX()){
						minX = first.getX();
						maxX = second.getX();
					} else {
						minX = second.getX();
						maxX = first.getX();
					}
					if(first.getY() < second.getY()){
						minY = first.getY();
						maxY = second.getY();
					} else {
						minY = second.getY();
						maxY = first.getY();
					}
					if(first.getZ() < second.getZ()){
						minZ = first.getZ();
						maxZ = second.getZ();
					} else {
						minZ = second.getZ();
						maxZ = first.getZ();
					}
					
					int blocks = 0;
					for(int x=(int)minX;x<=maxX;x++){
						for(int y=(int)minY;y<=maxY;y++){
							for(int z=(int)minZ;z<=maxZ;z++){
								// Only registered positions are cleared and counted, so removing a
								// 5 by 1 by 5 box that overlaps a 3 by 1 by 3 farm reports 9.
								if(this.sugarfarms.isSet(new StringBuilder(first.getWorld().getName()).append(".").append(x).append(".").append(y).append(".").append(z).toString())){
									// Setting a path to null removes that key.
									this.sugarfarms.set(new StringBuilder(first.getWorld().getName()).append(".").append(x).append(".").append(y).append(".").append(z).toString(), null);
								
									blocks++;
								}
							}
						}
					}
					
					try {
						this.sugarfarms.save(this.sugarfarmsFile);
					} catch(IOException e){
						e.printStackTrace();
						player.sendMessage(new StringBuilder(this.prefix).append(" §cSugarfarm could not be removed.").toString());
						return true;
					}
					
					// The count can be 0 when the box held no sugar farm positions, and the file
					// is still saved.
					player.sendMessage(new StringBuilder(this.prefix).append(" §aSugarfarm consisting of §2").append(blocks).append(" §aremoved.").toString());
				} else {
					player.sendMessage(new StringBuilder(this.prefix).append(" §cInsufficient permission.").toString());
				}
			} else {
				usage = true;
			}
		} else {
			usage = true;
		}
		// Reached when the argument count isn't one or the word isn't create or remove. It returns
		// true after printing, so Bukkit shows no second usage text.
		if(usage){
			player.sendMessage("§c/sugarfarm create§6: §7Creates a sugarfarm that consists of the player's selected selection.");
			player.sendMessage("§c/sugarfarm remove§6: §7Removes all sugarfarms within the player's selected selection.");
		}
		
		return true;
	}
}
