package org.bukkit.command;

/**
 * Stand-in for the Bukkit API (see README): a command that a plug-in's plugin.yml declares.
 */
public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	/**
	 * @param usage the usage line from plugin.yml, where {@code <command>} stands for the label
	 */
	public PluginCommand(String name, String usage) {
		super(name);
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Runs the command; without an executor, or when it returns false, the sender gets the usage.
	 */
	public void execute(CommandSender sender, String label, String[] args) {
		// Unlike Bukkit, no plugin.yml permission is checked first.
		if (executor == null || !executor.onCommand(sender, this, label, args)) {
			sender.sendMessage(usage.replace("<command>", label));
		}
	}
}
