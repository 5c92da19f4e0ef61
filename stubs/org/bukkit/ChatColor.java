// Stand-in for the Bukkit server API: the chat colours the plug-in uses.
package org.bukkit;

public enum ChatColor {
	DARK_AQUA('3'), DARK_RED('4'), GOLD('6'), GRAY('7'), DARK_GRAY('8'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), BOLD('l');

	private final char code;

	ChatColor(char code){
		this.code = code;
	}
	@Override
	public String toString(){
		return "\u00a7"+code;
	}
	public static String translateAlternateColorCodes(char altColorChar, String text){
		return text.replaceAll("\\Q"+altColorChar+"\\E(?=[0-9A-FK-ORa-fk-or])", "\u00a7");
	}
}
