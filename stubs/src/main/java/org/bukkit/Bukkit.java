package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit API (see README): the static door to the running stand-in server.
 */
public final class Bukkit {
	private static Server server;

	/**
	 * Makes the given server the one that the static calls reach.
	 * @param server the running server
	 */
	public static void setServer(Server server) {
		// Unlike Bukkit, later calls replace it.
		Bukkit.server = server;
	}

	/**
	 * @return the running server's plugin manager
	 */
	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	/**
	 * @return the running server's scheduler
	 */
	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}
}
