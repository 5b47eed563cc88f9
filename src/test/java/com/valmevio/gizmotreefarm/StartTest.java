/*
 * Starts a server and checks that enabling writes config.yml into the data folder and that
 * /treefarm without arguments shows its two usage lines, even to alice, who has no permissions.
 */
package com.valmevio.gizmotreefarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 1: the server loads the plug-in from its plugin.yml and enables it.
 */
public class StartTest extends ConsoleTest {
	@Test
	public void enablingWritesTheConfigAndBindsTheCommands() throws Exception {
		String printed = run(start(), "join alice", "alice /treefarm");
		
		assertTrue(dataFile("config.yml").isFile());
		assertEquals(lines("[alice] §c/treefarm create§6: §7Creates a treefarm that consists of the player's selected selection.",
				"[alice] §c/treefarm remove§6: §7Removes all treefarms within the player's selected selection."), printed);
	}
}
