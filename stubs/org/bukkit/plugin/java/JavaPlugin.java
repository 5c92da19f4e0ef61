// Stand-in for the Bukkit server API: the plug-in's base class, its data folder set by the stand-in Server before it is made.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
	private final File dataFolder = Bukkit.getServer().getPluginFolder();

	public File getDataFolder(){
		return dataFolder;
	}
	public Logger getLogger(){
		return Logger.getLogger(dataFolder.getName());
	}
	public void onEnable(){
	}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}
}
