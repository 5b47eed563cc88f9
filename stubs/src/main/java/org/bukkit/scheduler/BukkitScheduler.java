package org.bukkit.scheduler;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API (see README): runs tasks once their server tick has come.
 */
public class BukkitScheduler {
	private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
	private long currentTick;

	/**
	 * Runs the task once, when that many ticks have passed.
	 */
	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		// Returns nothing, unlike Bukkit, which returns the scheduled BukkitTask.
		tasks.add(new SimpleEntry<>(currentTick + delay, task));
	}

	/**
	 * Lets ticks pass, one at a time, running each task that has come due.
	 * @param ticks how many
	 */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			currentTick++;
			List<Map.Entry<Long, Runnable>> due = new ArrayList<>();
			tasks.removeIf(task -> task.getKey() <= currentTick && due.add(task));
			due.forEach(task -> task.getValue().run());
		}
	}
}
