package org.bukkit.event;

/**
 * Stand-in for the Bukkit API (see README): handlers run in this order.
 */
public enum EventPriority {
	NORMAL, HIGHEST
}
