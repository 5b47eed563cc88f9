/*
 * Makes a farm with each command, then breaks and places blocks in it as carol, who has no
 * permissions, and as dave, who has gizmotreefarm.modify, and checks which changes the guard lets
 * through. A look line shows world, coordinates, material and data byte, and "cancelled" appears
 * only for a cancelled event.
 */
package com.valmevio.gizmotreefarm;

import static org.junit.Assert.assertEquals;

import org.bukkit.Server;
import org.junit.Test;

/**
 * Jobs 6 to 9: the guard of the farms that the commands made, then the rules it rests on. carol
 * has no permission, dave has gizmotreefarm.modify.
 */
public class GuardTest extends ConsoleTest {
	/**
	 * A server with a farm, made by its command, on the blocks 0 64 0 to 3 68 3.
	 */
	private Server farm(String command) throws Exception {
		Server server = start();
		run(server, select("0 64 0", "3 68 3"));
		// The farm spans 4 · 5 · 4 = 80 blocks; nothing printed while making it is checked.
		run(server, "bob /" + command + " create", "join carol", "join dave gizmotreefarm.modify");
		return server;
	}
	
	@Test
	public void treeFarmLetsLeavesAndLogsGoAndReplants() throws Exception {
		// Breaking the leaves and both logs prints nothing, so those breaks go through. The
		// saplings appear only after 19 plus 1 ticks, each keeping its log's data byte, on grass
		// and on dirt alike. The leaves' spot stays air, and breaking the grass is cancelled.
		assertEquals(lines("world 1 65 1 AIR 0", "world 1 65 1 SAPLING 2", "world 2 65 2 SAPLING 1", "world 1 66 1 AIR 0", "cancelled"),
				run(farm("treefarm"), "set world 1 64 1 GRASS", "set world 1 65 1 LOG 2", "set world 1 66 1 LEAVES", "set world 2 64 2 DIRT", "set world 2 65 2 LOG 1",
						"break carol world 1 66 1", "break carol world 1 65 1", "break carol world 2 65 2",
						"tick 19", "look world 1 65 1", "tick 1", "look world 1 65 1", "look world 2 65 2", "look world 1 66 1", "break carol world 1 64 1"));
	}
	
	@Test
	public void sugarFarmGuardsTheBottomCane() throws Exception {
		// The cane at y 65 goes; breaking the cane at 1 64 1 or the dirt beside it is cancelled.
		assertEquals(lines("world 1 65 1 AIR 0", "cancelled", "cancelled"),
				run(farm("sugarfarm"), "set world 1 64 1 SUGAR_CANE_BLOCK", "set world 1 65 1 SUGAR_CANE_BLOCK", "set world 2 64 2 DIRT",
						"break carol world 1 65 1", "look world 1 65 1", "break carol world 1 64 1", "break carol world 2 64 2"));
	}
	
	@Test
	public void melonFarmLetsMelonsGo() throws Exception {
		assertEquals(lines("cancelled", "world 1 64 1 AIR 0"),
				run(farm("melonfarm"), "set world 1 64 1 MELON_BLOCK", "set world 2 64 2 DIRT", "break carol world 1 64 1", "break carol world 2 64 2", "look world 1 64 1"));
	}
	
	@Test
	public void placingOnAnyFarmIsCancelled() throws Exception {
		for (String command : COMMANDS) {
			assertEquals(command, lines("cancelled", "world 1 64 1 AIR 0"), run(farm(command), "place carol world 1 64 1 DIRT", "look world 1 64 1"));
		}
	}
	
	@Test
	public void modifyLetsBreaksAndPlacesThrough() throws Exception {
		for (String command : COMMANDS) {
			assertEquals(command, lines("world 1 64 1 AIR 0", "world 1 64 1 GRASS 0"),
					run(farm(command), "set world 1 64 1 DIRT", "break dave world 1 64 1", "look world 1 64 1", "place dave world 1 64 1 GRASS", "look world 1 64 1"));
		}
		// dave even breaks the cane at 1 64 1 that carol cannot, and nothing is printed.
		assertEquals("", run(farm("sugarfarm"), "set world 1 64 1 SUGAR_CANE_BLOCK", "break dave world 1 64 1"));
	}
	
	@Test
	public void logNotOnGrassOrDirtGetsNoSapling() throws Exception {
		// On a log the break goes through, yet 20 ticks later no sapling has appeared.
		assertEquals(lines("world 1 65 1 AIR 0"), run(farm("treefarm"), "set world 1 64 1 LOG", "set world 1 65 1 LOG", "break carol world 1 65 1", "tick 20", "look world 1 65 1"));
	}
	
	@Test
	public void outsideEveryFarmNothingIsCancelled() throws Exception {
		// x 4 is one past the farm's edge at 3, so carol's break and place both go through.
		assertEquals(lines("world 4 64 0 DIRT 0"), run(farm("treefarm"), "set world 4 64 0 GRASS", "break carol world 4 64 0", "place carol world 4 64 0 DIRT", "look world 4 64 0"));
	}
	
	@Test
	public void removedFarmIsNoLongerGuarded() throws Exception {
		Server server = farm("sugarfarm");
		run(server, "bob /sugarfarm remove");
		assertEquals("", run(server, "set world 1 64 1 DIRT", "break carol world 1 64 1", "place carol world 1 64 1 DIRT"));
	}
}
