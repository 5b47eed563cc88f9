package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API (see README): the base of a plug-in's main class, made from the
 * plug-in's plugin.yml.
 */
public abstract class JavaPlugin implements Plugin {
	private String name;
	private File dataFolder;
	private URLClassLoader loader;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private YamlConfiguration config;

	/**
	 * Reads the jar's plugin.yml and creates its main class, in a class loader of its own that
	 * looks in the jar first.
	 * @param pluginsFolder the folder that gets the plug-in's data folder
	 * @return the plug-in, not yet enabled
	 */
	@SuppressWarnings("unchecked")
	public static JavaPlugin load(File jar, File pluginsFolder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, JavaPlugin.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(className)) {
					Class<?> loaded = findLoadedClass(className);
					try {
						return loaded != null ? loaded : findClass(className);
					} catch (ClassNotFoundException e) {
						return super.loadClass(className, resolve);
					}
				}
			}
		};
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.name = (String) description.get("name");
		plugin.dataFolder = new File(pluginsFolder, plugin.name);
		plugin.loader = loader;
		// A plugin.yml without commands throws a NullPointerException here, unlike Bukkit, which
		// allows leaving them out.
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			plugin.commands.put(command.getKey(), new PluginCommand(command.getKey(), (String) command.getValue().get("usage")));
		}
		return plugin;
	}

	/**
	 * Called when the server enables the plug-in.
	 */
	public void onEnable() {
	}

	/**
	 * @return the name from plugin.yml
	 */
	public String getName() {
		return name;
	}

	@Override
	public File getDataFolder() {
		return dataFolder;
	}

	@Override
	public YamlConfiguration getConfig() {
		if (config == null) {
			// Unlike Bukkit, the jar's config.yml is not set as defaults; only the data folder's
			// file is read.
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	/**
	 * Copies the jar's config.yml into the data folder, unless one is there already.
	 */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			dataFolder.mkdirs();
			try (InputStream in = loader.findResource("config.yml").openStream()) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/**
	 * @return the command of that name from plugin.yml, or null
	 */
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}
}
