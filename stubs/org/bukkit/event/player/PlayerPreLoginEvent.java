// Stand-in for the Bukkit server API: a player is logging in, and a listener may refuse it.
package org.bukkit.event.player;

import java.util.UUID;

public class PlayerPreLoginEvent {
	public enum Result { ALLOWED, KICK_BANNED }

	private final UUID uniqueId;
	private Result result = Result.ALLOWED;
	private String kickMessage = "";

	public PlayerPreLoginEvent(UUID uniqueId){
		this.uniqueId = uniqueId;
	}
	public UUID getUniqueId(){
		return uniqueId;
	}
	public Result getResult(){
		return result;
	}
	public String getKickMessage(){
		return kickMessage;
	}
	public void disallow(Result result, String message){
		this.result = result;
		kickMessage = message;
	}
}
