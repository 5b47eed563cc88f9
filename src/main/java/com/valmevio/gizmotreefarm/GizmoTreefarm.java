package com.valmevio.gizmotreefarm;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: writes the default config, registers the listeners and hands the three
 * farm commands to their executors.
 */
public class GizmoTreefarm extends JavaPlugin {
	@Override
	public void onEnable(){
		// SelectionHandler reads this plugin's config when it is first touched, so the config is
		// written before.
		this.saveDefaultConfig();
		
		Bukkit.getPluginManager().registerEvents(SelectionHandler.getHandler(), this);
		Bukkit.getPluginManager().registerEvents(new EventListener(this), this);
		
		// Each name must be a command declared in plugin.yml. getCommand gives null for any other,
		// and this line would then throw.
		this.getCommand("treefarm").setExecutor(new TreefarmCommand(this));
		this.getCommand("sugarfarm").setExecutor(new SugarfarmCommand(this));
		this.getCommand("melonfarm").setExecutor(new MelonfarmCommand(this));
	}
}
