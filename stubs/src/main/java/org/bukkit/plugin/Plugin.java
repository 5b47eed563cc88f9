package org.bukkit.plugin;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Stand-in for the Bukkit API (see README): a loaded plug-in.
 */
public interface Plugin {
	/**
	 * @return plugins/NAME, where the plug-in keeps its files
	 */
	File getDataFolder();

	/**
	 * @return the data folder's config.yml
	 */
	YamlConfiguration getConfig();
}
