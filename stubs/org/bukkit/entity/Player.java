// Stand-in for the Bukkit server API: a player on the stand-in Server, with an offline-mode UUID.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;

	public Player(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}
	public UUID getUniqueId(){
		return UUID.nameUUIDFromBytes(("OfflinePlayer:"+name).getBytes(StandardCharsets.UTF_8));
	}
	public void sendMessage(String message){
		System.out.println("["+name+"] "+message);
	}
	public boolean hasPermission(String permission){
		return Bukkit.getServer().hasPermission(this, permission);
	}
	public boolean performCommand(String command){
		return Bukkit.getServer().dispatchCommand(this, command);
	}
	/**
	 * Kicking here only drops the player from the online list, firing no kick or quit event as
	 * Bukkit does.
	 */
	public void kickPlayer(String message){
		Bukkit.getServer().getOnlinePlayers().remove(this);
		System.out.println(name+" was kicked: "+message);
	}
	@Override
	public String toString(){
		return name;
	}
}
