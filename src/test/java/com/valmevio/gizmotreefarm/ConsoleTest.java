package com.valmevio.gizmotreefarm;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in server with the plug-in as Maven built it, and drives its console.
 */
public abstract class ConsoleTest {
	/** The three farm commands. */
	protected static final String[] COMMANDS = { "treefarm", "sugarfarm", "melonfarm" };
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/**
	 * A new server in the temporary folder, with the plug-in loaded from its plugin.yml in
	 * target/classes as from its jar.
	 */
	protected Server start() throws Exception {
		Server server = new Server(new File(folder.getRoot(), "plugins"));
		// The classes and plugin.yml must already be built into target/classes before the tests
		// run.
		server.getPluginManager().loadPlugin(new File("target/classes"));
		return server;
	}
	
	/**
	 * A file in the plug-in's data folder.
	 */
	protected File dataFile(String name){
		return new File(folder.getRoot(), "plugins/GizmoTreefarm/" + name);
	}
	
	/**
	 * Runs the console lines and returns what they printed.
	 */
	protected static String run(Server server, String... lines) throws IOException {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The server, the players and the console all print to System.out, so it is swapped to
		// catch their output. finally puts it back even when a line throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}
	
	/**
	 * The console lines for bob, who may select, create and remove, to select the two corners.
	 */
	protected static String[] select(String first, String second){
		// Joining again replaces bob, so these lines can run more than once on one server.
		return new String[] { "join bob gizmotreefarm.select gizmotreefarm.create gizmotreefarm.remove", "hold bob DIAMOND_HOE", "left bob world " + first, "right bob world " + second };
	}
	
	/**
	 * The printed lines, each ended.
	 */
	protected static String lines(String... lines){
		// Every println ends its line, the last one included, hence the trailing newline.
		return String.join("\n", lines) + "\n";
	}
}
