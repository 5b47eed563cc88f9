package org.bukkit.event.block;

/**
 * Stand-in for the Bukkit API (see README): how a player clicked.
 */
public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
