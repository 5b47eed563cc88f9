package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API (see README): loads plug-ins and hands events to their listeners.
 */
public class PluginManager {
	private final File pluginsFolder;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

	/**
	 * @param pluginsFolder the folder that holds each plug-in's data folder
	 */
	public PluginManager(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
	}

	/**
	 * Loads a plug-in jar, or a folder of its classes, and enables it; it is known under its name
	 * before its onEnable runs.
	 * @return the enabled plug-in
	 */
	public JavaPlugin loadPlugin(File jar) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(jar, pluginsFolder);
		plugins.put(plugin.getName(), plugin);
		plugin.onEnable();
		return plugin;
	}

	/**
	 * @return the loaded plug-in of that name, or null
	 */
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Collection<JavaPlugin> getPlugins() {
		return plugins.values();
	}

	/**
	 * Registers each {@link EventHandler} method of the listener, to run in priority order.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new SimpleEntry<>(listener, method));
			}
		}
		handlers.sort(Comparator.comparing(handler -> handler.getValue().getAnnotation(EventHandler.class).priority()));
	}

	/**
	 * Hands the event to each handler that takes its type.
	 */
	public void callEvent(Event event) {
		for (Map.Entry<Listener, Method> handler : handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (ReflectiveOperationException e) {
					// Bukkit logs a failing handler and goes on to the rest. Here the exception
					// stops the event, and Server.run prints it as an error.
					throw new IllegalStateException(e.getCause());
				}
			}
		}
	}
}
