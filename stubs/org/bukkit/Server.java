// Stand-in for the Bukkit server: loads the plug-in named by plugin.yml, runs its commands and fires its events.
// Run it to type at it: join NAME, op NAME, reload, NAME: /command args, or a console command.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPreLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
	private final Map<String, String> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final List<Player> players = new ArrayList<>();
	private final Set<String> ops = new HashSet<>();
	private JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public Server(File folder) throws ReflectiveOperationException{
		this.folder = folder;
		Bukkit.server = this;
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, command) -> {
			commands.put(name, name);
			if(command != null && command.get("aliases") != null){
				((List<String>) command.get("aliases")).forEach(alias -> commands.put(alias, name));
			}
		});
		enable();
	}
	private void enable() throws ReflectiveOperationException{
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}
	/**
	 * Unlike a Bukkit reload, which disables plug-ins before loading them again, this only drops
	 * the listeners and makes and enables a new plug-in object, keeping players and ops.
	 */
	public void reload() throws ReflectiveOperationException{
		pluginManager.clearListeners();
		enable();
	}
	public File getPluginFolder(){
		return new File(folder, "plugins/"+description.get("name"));
	}
	public PluginManager getPluginManager(){
		return pluginManager;
	}
	public ConsoleCommandSender getConsoleSender(){
		return console;
	}
	public List<Player> getOnlinePlayers(){
		return players;
	}
	public Player getPlayerExact(String name){
		for(Player player : players){
			if(player.getName().equalsIgnoreCase(name)){
				return player;
			}
		}
		return null;
	}
	public Player join(String name) throws ReflectiveOperationException{
		Player player = new Player(name);
		PlayerPreLoginEvent login = new PlayerPreLoginEvent(player.getUniqueId());
		pluginManager.callEvent(login);
		if(login.getResult() != PlayerPreLoginEvent.Result.ALLOWED){
			System.out.println(name+" could not log in: "+login.getKickMessage());
			return null;
		}
		players.add(player);
		System.out.println(name+" joined");
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}
	public void op(String name){
		ops.add(name);
	}
	/**
	 * Only an opped player passes here, and only for a permission plugin.yml declares with default
	 * op; Bukkit also grants permissions whose default is true to every player.
	 */
	@SuppressWarnings("unchecked")
	public boolean hasPermission(Player player, String permission){
		Map<String, Object> given = ((Map<String, Map<String, Object>>) description.get("permissions")).get(permission);
		return ops.contains(player.getName()) && given != null && "op".equals(given.get("default"));
	}
	public boolean dispatchCommand(CommandSender sender, String commandLine){
		String[] words = commandLine.trim().split(" +");
		String name = commands.get(words[0].toLowerCase());
		if(name == null){
			sender.sendMessage("Unknown command: "+words[0]);
			return false;
		}
		// The result of onCommand is ignored here, whereas Bukkit sends the command's usage text
		// from plugin.yml when it returns false.
		plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
		return true;
	}
	public void broadcastMessage(String message){
		console.sendMessage(message);
		for(Player player : players){
			player.sendMessage(message);
		}
	}
	public static void main(String[] args) throws Exception{
		Server server = new Server(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;){
			String[] words = line.trim().split(" +", 2);
			if(words.length == 2 && words[0].equals("join")){
				server.join(words[1]);
			}else if(words.length == 2 && words[0].equals("op")){
				server.op(words[1]);
			}else if(line.trim().equals("reload")){
				server.reload();
			}else if(words.length == 2 && words[0].endsWith(":")){
				Player player = server.getPlayerExact(words[0].substring(0, words[0].length()-1));
				if(player == null){
					System.out.println(words[0]+" is not online");
				}else{
					player.performCommand(words[1].replaceFirst("^/", ""));
				}
			}else if(!line.isBlank()){
				server.dispatchCommand(server.console, line.trim().replaceFirst("^/", ""));
			}
		}
	}
}
