/*
 * Handles /melonfarm create and /melonfarm remove, which add or delete every block position inside
 * a player's two-corner selection in melonfarms.yml. The corners come from SelectionHandler. Each
 * subcommand reloads the file, sorts the corners per axis, walks the box and saves, and the break
 * and place listener later reads the same keys. Keys have the form "world.x.y.z" and use the first
 * corner's world.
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

public class MelonfarmCommand implements CommandExecutor {
	private Plugin plugin;
	private String prefix;
	
	private File melonfarmsFile;
	private YamlConfiguration melonfarms;
	
	public MelonfarmCommand(Plugin plugin){
		this.plugin = plugin;
		
		// '&' is turned into '§' so colour codes written in the config, such as "&a", show as
		// colours. A missing prefix entry makes getString return null, and construction throws.
		this.prefix = this.plugin.getConfig().getString("prefix").replaceAll("&", "§");
		this.melonfarmsFile = new File(this.plugin.getDataFolder(), "melonfarms.yml");
		// This copy is replaced by the reload at the start of every command.
		this.melonfarms = YamlConfiguration.loadConfiguration(this.melonfarmsFile);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Returning false for another command name or for a non-player sender lets Bukkit show the
		// usage text from the plugin description.
		if(!command.getName().equalsIgnoreCase("Melonfarm")){
			return false;
		}
		if(!(sender instanceof Player)){
			return false;
		}
		
		// Reloading means the file's current content, not the copy from construction, is what gets
		// extended and saved back.
		this.melonfarms = YamlConfiguration.loadConfiguration(this.melonfarmsFile);
		
		Player player = (Player) sender;
		
		boolean usage = false;
		if(args.length == 1){
			if(args[0].equalsIgnoreCase("create")){
				if(player.hasPermission("gizmotreefarm.create")){
					Location first = SelectionHandler.getFirst(player);
					Location second = SelectionHandler.getSecond(player);
					
					// Both corners are needed. They are set by left and right clicks with a
					// diamond hoe and stay stored after use.
					if(first == null || second == null){
						player.sendMessage(new StringBuilder(this.prefix).append(" §cPlease select a selection prior to creating a Melonfarm.").toString());
						return true;
					}
					
					double minX, maxX;
					double minY, maxY;
					double minZ, maxZ;
					
					// The corners are sorted per axis so the loops count upward: first x 7 and
					// second x 4 give minX 4 and maxX 7.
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
					// Both corners are included: corners at x 0 and 3 mark x 0, 1, 2 and 3, and
					// corners on the same layer mark that layer.
					for(int x=(int)minX;x<=maxX;x++){
						for(int y=(int)minY;y<=maxY;y++){
							for(int z=(int)minZ;z<=maxZ;z++){
								// Positions that are already registered are recreated and counted
								// too, so running create again on a 2 by 1 by 3 area reports 6
								// once more.
								this.melonfarms.createSection(new StringBuilder(first.getWorld().getName()).append(".").append(x).append(".").append(y).append(".").append(z).toString());
								blocks++;
							}
						}
					}
					
					// If saving fails, the stack trace is printed and the player is told so.
					try {
						this.melonfarms.save(this.melonfarmsFile);
					} catch(IOException e){
						e.printStackTrace();
						player.sendMessage(new StringBuilder(this.prefix).append(" §cMelonfarm could not be created.").toString());
						return true;
					}
					
					// blocks is the box volume, for example 4 by 2 by 3 corners give 24.
					player.sendMessage(new StringBuilder(this.prefix).append(" §aMelonfarm consisting of §2").append(blocks).append(" §acreated.").toString());
				} else {
					player.sendMessage(new StringBuilder(this.prefix).append(" §cInsufficient permission.").toString());
				}
			} else if(args[0].equalsIgnoreCase("remove")){
				if(player.hasPermission("gizmotreefarm.remove")){
					Location first = SelectionHandler.getFirst(player);
					Location second = SelectionHandler.getSecond(player);
					
					// Same check as create: without both corners nothing is read or saved.
					if(first == null || second == null){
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
								// Only keys that exist are cleared and counted, so the reported
								// number is the positions actually removed; the same bounds as
								// create apply.
								if(this.melonfarms.isSet(new StringBuilder(first.getWorld().getName()).append(".").append(x).append(".").append(y).append(".").append(z).toString())){
									// Setting a path to null deletes that key from the YAML.
									this.melonfarms.set(new StringBuilder(first.getWorld().getName()).append(".").append(x).append(".").append(y).append(".").append(z).toString(), null);
								
									blocks++;
								}
							}
						}
					}
					
					try {
						// The save runs even when nothing was removed, and it rewrites the file
						// with the reloaded content.
						this.melonfarms.save(this.melonfarmsFile);
					} catch(IOException e){
						e.printStackTrace();
						player.sendMessage(new StringBuilder(this.prefix).append(" §cMelonfarm could not be removed.").toString());
						return true;
					}
					
					player.sendMessage(new StringBuilder(this.prefix).append(" §aMelonfarm consisting of §2").append(blocks).append(" §aremoved.").toString());
				} else {
					player.sendMessage(new StringBuilder(this.prefix).append(" §cInsufficient permission.").toString());
				}
			} else {
				usage = true;
			}
		} else {
			usage = true;
		}
		// Any argument count other than one, or an unknown word such as "list", prints these two
		// lines. The method still returns true, so Bukkit adds no usage text of its own.
		if(usage){
			player.sendMessage("§c/melonfarm create§6: §7Creates a melonfarm that consists of the player's selected selection.");
			player.sendMessage("§c/melonfarm remove§6: §7Removes all melonfarms within the player's selected selection.");
		}
		
		return true;
	}
}
