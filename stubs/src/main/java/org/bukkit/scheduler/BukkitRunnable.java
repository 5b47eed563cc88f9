package org.bukkit.scheduler;

/**
 * Stand-in for the Bukkit API (see README): a task for the scheduler.
 */
public abstract class BukkitRunnable implements Runnable {
}
