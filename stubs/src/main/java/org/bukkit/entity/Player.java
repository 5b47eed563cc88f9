package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Bukkit API (see README): a player with a set of permissions and an item in
 * hand, whose messages are printed on the console as {@code [NAME] text}.
 */
public class Player implements CommandSender {
	private final String name;
	private final Collection<String> permissions;
	private ItemStack itemInHand = new ItemStack(Material.AIR);

	public Player(String name, Collection<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	/**
	 * Unlike Bukkit, permission defaults and op status grant nothing here.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack itemInHand) {
		this.itemInHand = itemInHand;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
