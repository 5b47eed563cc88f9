package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit server (see README): it holds the worlds, players, plug-ins and
 * scheduler, and its console carries out one action a line, as ../shared/JOBS.md lists them.
 */
public class Server {
	private final PluginManager pluginManager;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final CommandSender console = message -> System.out.println("[console] " + message);

	/**
	 * Starts a server, which Bukkit's static calls reach from now on.
	 * @param pluginsFolder the folder that holds each plug-in's data folder
	 */
	public Server(File pluginsFolder) {
		this.pluginManager = new PluginManager(pluginsFolder);
		Bukkit.setServer(this);
	}

	/**
	 * Loads the plug-in jars named as arguments, with plugins/ as their folder, then reads the
	 * console from standard input.
	 */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server(new File("plugins"));
		for (String jar : args) {
			server.getPluginManager().loadPlugin(new File(jar));
		}
		server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * @return the world of that name, made when first asked for
	 */
	public World getWorld(String name) {
		// Unlike Bukkit, which gives null for an unknown name, this makes the world.
		return worlds.computeIfAbsent(name, World::new);
	}

	/**
	 * Carries out each line that is not blank or a # comment; a line that fails prints its error.
	 */
	public void run(BufferedReader in) throws IOException {
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			if (!words[0].isEmpty() && !words[0].startsWith("#")) {
				try {
					act(words);
				} catch (RuntimeException e) {
					System.out.println("error: " + e);
				}
			}
		}
	}

	private void act(String[] words) {
		Block block;
		switch (words[0]) {
		case "join":
			players.put(words[1], new Player(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length))));
			break;
		case "hold":
			player(words[1]).setItemInHand(new ItemStack(Material.valueOf(words[2])));
			break;
		case "set":
			block = blockAt(words, 1);
			block.setType(Material.valueOf(words[5]));
			block.setData(words.length > 6 ? Byte.parseByte(words[6]) : 0);
			break;
		case "left":
		case "right":
			Action action = words[0].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
			fire(new PlayerInteractEvent(player(words[1]), action, blockAt(words, 2)));
			break;
		case "break":
			block = blockAt(words, 2);
			if (fire(new BlockBreakEvent(block, player(words[1])))) {
				block.setType(Material.AIR);
			}
			break;
		case "place":
			Material material = Material.valueOf(words[6]);
			block = blockAt(words, 2);
			// Listeners see the block still unchanged. Bukkit fires this event with the new block
			// already in place and undoes it on cancel.
			if (fire(new BlockPlaceEvent(block, player(words[1])))) {
				block.setType(material);
			}
			break;
		case "tick":
			scheduler.tick(Integer.parseInt(words[1]));
			break;
		case "look":
			block = blockAt(words, 1);
			System.out.println(String.join(" ", Arrays.copyOfRange(words, 1, 5)) + " " + block.getType() + " " + block.getData());
			break;
		default:
			if (!words[1].startsWith("/")) {
				throw new IllegalArgumentException("unknown action: " + words[0]);
			}
			dispatchCommand(words[0].equals("console") ? console : player(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		}
	}

	private void dispatchCommand(CommandSender sender, String label, String[] args) {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			PluginCommand command = plugin.getCommand(label);
			if (command != null) {
				command.execute(sender, label, args);
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}

	private Player player(String name) {
		Player player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException("no player " + name + " has joined");
		}
		return player;
	}

	/** The block at the world and coordinates that stand in the words from index on. */
	private Block blockAt(String[] words, int index) {
		return getWorld(words[index]).getBlockAt(Integer.parseInt(words[index + 1]), Integer.parseInt(words[index + 2]), Integer.parseInt(words[index + 3]));
	}

	/** Hands the event to the listeners; prints "cancelled" where one cancelled it. */
	private boolean fire(Event event) {
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			System.out.println("cancelled");
		}
		return !event.isCancelled();
	}
}
