package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in for the Bukkit API (see README): a player places a block at the given one's position.
 */
public class BlockPlaceEvent extends Event {
	public BlockPlaceEvent(Block block, Player player) {
		super(player, block);
	}
}
