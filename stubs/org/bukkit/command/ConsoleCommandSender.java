// Stand-in for the Bukkit server API: the server console, which has every permission.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
	public void sendMessage(String message){
		System.out.println("[Console] "+message);
	}
	public boolean hasPermission(String name){
		return true;
	}
}
