package org.bukkit.command;

/**
 * Stand-in for the Bukkit API (see README): what runs a command.
 */
public interface CommandExecutor {
	/**
	 * @return false to have the command's usage sent to the sender
	 */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
