/*
 * Drives hoe clicks and each farm command through the console of a fresh server, and checks the
 * lines shown and the block keys in the farm files. Before bob's clicks, select() joins him again
 * with select, create and remove, so the commands after it meet no refusal. Each count is the
 * number of blocks in the box between the corners, with every edge counted inclusively.
 */
package com.valmevio.gizmotreefarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/**
 * Jobs 2 to 5: the diamond-hoe selection and the three farm commands, then the rules they rest on.
 */
public class CommandsTest extends ConsoleTest {
	/**
	 * Player.sendMessage puts "[bob] " before each message, so every plug-in line shown to bob
	 * starts with this.
	 */
	private static final String PREFIX = "[bob] §2[§aGizmoTreefarm§2] ";
	
	@Test
	public void hoeClicksSelectBothCorners() throws Exception {
		// Each message comes before "cancelled" because the server prints that only after every
		// listener has run; the hoe click both picks a corner and is cancelled.
		assertEquals(lines(PREFIX + "§aFirst selection location selected.", "cancelled", PREFIX + "§aSecond selection location selected.", "cancelled"),
				run(start(), select("1 2 3", "4 5 6")));
	}
	
	@Test
	public void treefarmCreatesAndRemoves() throws Exception {
		createsAndRemoves("treefarm", "treefarms.yml", "Treefarm");
	}
	
	@Test
	public void sugarfarmCreatesAndRemoves() throws Exception {
		createsAndRemoves("sugarfarm", "sugarfarms.yml", "Sugarfarm");
	}
	
	@Test
	public void melonfarmCreatesAndRemoves() throws Exception {
		createsAndRemoves("melonfarm", "melonfarms.yml", "Melonfarm");
	}
	
	/**
	 * The corners 10 64 10 and 12 66 12 mark 27 blocks, both corners in, and remove unmarks them;
	 * corners on one layer mark that layer.
	 */
	private void createsAndRemoves(String command, String file, String farm) throws Exception {
		Server server = start();
		// The click messages printed here are dropped, so only the command's own line is checked.
		run(server, select("10 64 10", "12 66 12"));
		
		assertEquals(lines(PREFIX + "§a" + farm + " consisting of §227 §acreated."), run(server, "bob /" + command + " create"));
		YamlConfiguration farms = YamlConfiguration.loadConfiguration(dataFile(file));
		assertTrue(farms.isSet("world.10.64.10"));
		assertTrue(farms.isSet("world.12.66.12"));
		// 13 is one step past the second corner on x, outside the box.
		assertFalse(farms.isSet("world.13.66.12"));
		
		assertEquals(lines(PREFIX + "§a" + farm + " consisting of §227 §aremoved."), run(server, "bob /" + command + " remove"));
		assertFalse(YamlConfiguration.loadConfiguration(dataFile(file)).isSet("world.10.64.10"));
		
		// 3 blocks on x, one layer on y and 2 on z give 3 · 1 · 2 = 6.
		run(server, select("20 64 20", "22 64 21"));
		assertEquals(lines(PREFIX + "§a" + farm + " consisting of §26 §acreated."), run(server, "bob /" + command + " create"));
	}
	
	@Test
	public void noHoeOrNoPermissionSelectsNothing() throws Exception {
		// bob may select but holds nothing, since a joined player starts with AIR in hand; carol
		// holds the hoe but lacks gizmotreefarm.select. Neither click prints a message or
		// "cancelled".
		assertEquals("", run(start(), "join bob gizmotreefarm.select", "join carol", "hold carol DIAMOND_HOE", "left bob world 1 2 3", "right carol world 1 2 3"));
	}
	
	@Test
	public void refusalsAndUsage() throws Exception {
		Server server = start();
		// bob may create and remove but never clicked, so he has no selection; carol has a
		// selection but neither permission. The output of this line is dropped.
		run(server, "join bob gizmotreefarm.create gizmotreefarm.remove", "join carol gizmotreefarm.select", "hold carol DIAMOND_HOE", "left carol world 0 0 0", "right carol world 2 2 2");
		for (String command : COMMANDS) {
			// Seven commands give nine lines: the argument grow and the bare command each print
			// the two usage lines, and every other command prints one line.
			String[] printed = run(server, "bob /" + command + " create", "bob /" + command + " remove", "carol /" + command + " create", "carol /" + command + " remove",
					"bob /" + command + " grow", "bob /" + command, "console /" + command + " create").split("\n");
			
			assertEquals(command, 9, printed.length);
			assertTrue(printed[0].startsWith(PREFIX + "§cPlease select a selection prior to creating a"));
			assertTrue(printed[1].startsWith(PREFIX + "§cPlease select a selection prior to removing a"));
			assertEquals("[carol] §2[§aGizmoTreefarm§2] §cInsufficient permission.", printed[2]);
			assertEquals(printed[2], printed[3]);
			assertTrue(printed[4].startsWith("[bob] §c/" + command + " create§6: "));
			assertTrue(printed[5].startsWith("[bob] §c/" + command + " remove§6: "));
			assertEquals(printed[4], printed[6]);
			assertEquals(printed[5], printed[7]);
			// The console gets a single line, not the two usage lines that bob gets.
			assertEquals("[console] /" + command + " create|remove", printed[8]);
		}
	}
	
	@Test
	public void removeCountsOnlyMarkedBlocks() throws Exception {
		Server server = start();
		for (String command : COMMANDS) {
			run(server, select("10 64 10", "12 66 12"));
			run(server, "bob /" + command + " create");
			// This box spans x 10 to 14, 45 blocks, yet only the 27 that create marked count as
			// removed.
			run(server, select("10 64 10", "14 66 12"));
			assertTrue(command, run(server, "bob /" + command + " remove").endsWith(" consisting of §227 §aremoved.\n"));
		}
	}
	
	@Test
	public void cornersCountInEitherOrder() throws Exception {
		Server server = start();
		for (String command : COMMANDS) {
			run(server, select("12 66 12", "10 64 10"));
			assertTrue(command, run(server, "bob /" + command + " create").endsWith(" consisting of §227 §acreated.\n"));
		}
	}
	
	@Test
	public void marksOutlastARestart() throws Exception {
		for (String command : COMMANDS) {
			Server server = start();
			run(server, select("10 64 10", "12 66 12"));
			run(server, "bob /" + command + " create");
			
			// A second server in the same temporary folder reads the farm file the first one
			// saved, and start() points Bukkit's static calls at it.
			Server restarted = start();
			run(restarted, select("10 64 10", "12 66 12"));
			assertTrue(command, run(restarted, "bob /" + command + " remove").endsWith(" consisting of §227 §aremoved.\n"));
		}
	}
}
