package org.bukkit.command;

/**
 * Stand-in for the Bukkit API (see README): whoever may type a command.
 */
public interface CommandSender {
	/**
	 * Shows a message to the sender.
	 * @param message the text
	 */
	void sendMessage(String message);
}
