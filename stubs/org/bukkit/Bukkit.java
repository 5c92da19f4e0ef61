// Stand-in for the Bukkit server API: the static door to the running stand-in Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Bukkit {
	static Server server;

	public static Server getServer(){
		return server;
	}
	public static Collection<Player> getOnlinePlayers(){
		return server.getOnlinePlayers();
	}
	public static ConsoleCommandSender getConsoleSender(){
		return server.getConsoleSender();
	}
	public static void broadcastMessage(String message){
		server.broadcastMessage(message);
	}
}
