package org.bukkit;

/**
 * Stand-in for the Bukkit API (see README): the block and item kinds that the plug-in names.
 */
public enum Material {
	AIR, GRASS, DIRT, LOG, LEAVES, SAPLING, SUGAR_CANE_BLOCK, MELON_BLOCK, DIAMOND_HOE
}
