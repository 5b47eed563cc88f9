package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

/**
 * Stand-in for the Bukkit API (see README): a named world whose blocks are made, as AIR, when
 * first asked for.
 */
public class World {
	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<>();

	/**
	 * @param name the world's name
	 */
	public World(String name) {
		this.name = name;
	}

	/**
	 * @return the world's name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the one block at that position
	 */
	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new Block(this, x, y, z));
	}
}
