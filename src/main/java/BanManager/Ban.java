/*
 * A Bukkit plugin that keeps bans in per-player YAML files named by UUID, and maps usernames to
 * UUIDs through translate.yml. The join listener and onEnable fill that map and create a default
 * player file, which the /ban, /pardon and /ban seen handlers then read and rewrite. The pre-login
 * listener reads the same player file to refuse banned players. The appeal message in config.yml
 * goes in front of the reason in both the kick and the login refusal. Every handler reloads its
 * YAML files from disk on each call, so no state is kept between events.
 */
package BanManager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPreLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Ban extends JavaPlugin implements Listener{
	File PData = new File(getDataFolder(), "PlayerData"); //player directory
	File CData = getDataFolder(); //top level
	CommandSender p = null;	
	/**
	 * Space-separated names of the /ban subcommands; the first argument is checked against them in
	 * lower case to tell a subcommand from a player name.
	 */
	String SUB_COMMANDS = "help version seen list";
	String ERROR = ChatColor.DARK_RED+"Error: "+ChatColor.RED, INFO = ChatColor.GOLD+"Info: "+ChatColor.YELLOW;
	String WARNING = ChatColor.DARK_RED+"Warning: "+ChatColor.RED;
	String NO_PERMISSION = ERROR+"Sorry, but you do not have permission!", PLAYER_NOT_FOUND = ERROR+"Player not found!";
	String PLAYER_NOT_ONLINE = WARNING+"That player is not online.";
	String DEFAULT_BAN = "You have been Banned!";
	String CORRECT_USAGE_SEEN = ERROR+ChatColor.RED+"Correct Usage: /ban seen [Player]";
	String CORRECT_USAGE_UNBAN = ERROR+ChatColor.RED+"Correct Usage: /pardon [Player]";
	String BAN_SUCCESS = " has successfully been banned!", UNBAN_SUCCESS = " has successfully been unbanned!";
	String BAN_UNSUCCESS = ERROR+"The requested player is already banned! "+ChatColor.GRAY+"(Rebanning)";
	String UNBAN_UNSUCCESS = ERROR+"The requested player is not banned!";
	@Override
	public void onEnable(){		
		// The defaults are set only when config.yml does not exist, but the save below runs every
		// time, so an existing config is loaded and written back.
		File CONFIG_FILE = new File(getDataFolder(), "config.yml");
		FileConfiguration CONFIG = YamlConfiguration.loadConfiguration(CONFIG_FILE);
		if(!CONFIG_FILE.exists()){
			CONFIG.set("Author", "ExampleDev");
			CONFIG.set("Version", "1.5");
			CONFIG.set("Appeal Message", "&3Appeal at &bwww.Example.com/Appeal&3 ");
			CONFIG.set("Show Debug", "False");
		}
		try{
			CONFIG.save(CONFIG_FILE);
		}catch(IOException e){
		}
		getLogger().info("CustoBans By ExampleDev has been loaded!");
		PluginManager manager = Bukkit.getServer().getPluginManager();
		// Registers preJoin and plaJoin on this same instance.
		manager.registerEvents(this, this);
		PData.mkdir();
		CData.mkdir();
		//------------ register players already online when the plugin is enabled
		for(Player p : Bukkit.getServer().getOnlinePlayers()){			
			File TRANSLATE_CONFIG = new File(CData, "translate.yml");			
			FileConfiguration TRANSLATE = YamlConfiguration.loadConfiguration(TRANSLATE_CONFIG);
			// The key is the current name, so a later player with the same name overwrites the
			// entry.
			TRANSLATE.set(p.getName(), p.getUniqueId().toString());
			try {
				TRANSLATE.save(TRANSLATE_CONFIG);
			} catch (IOException e) {
			}
			File PLAYER_CONFIG = new File(PData, p.getUniqueId()+".yml");		
			FileConfiguration PLAYER = YamlConfiguration.loadConfiguration(PLAYER_CONFIG);	
			// An existing file is left as it is, so a player's ban state survives restarts and
			// rejoins.
			if(!PLAYER_CONFIG.exists()){
				PLAYER.set("Username", p.getName());
				PLAYER.set("Ban Reason", "empty");
				PLAYER.set("Banned", "False");
				PLAYER.set("Ban Time", 0);
				try {
					PLAYER.save(PLAYER_CONFIG);
				} catch (IOException e) {
					e.printStackTrace();
				}	
			}
		}			
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(sender instanceof ConsoleCommandSender||sender instanceof CommandSender){
			CommandSender p = sender;
			String arg0 = null;			
			// arg0 stays null when no arguments were given.
			try{
				arg0 = args[0];
			}catch(ArrayIndexOutOfBoundsException e){}		
			//BANNED COMMAND
			if(cmd.getName().equalsIgnoreCase("banned")){
				// /banned is only an alias: it re-runs "ban list" as the same sender, so the "ban"
				// branch below handles it.
				if(sender instanceof Player){
					Player player = (Player) sender;				
					player.performCommand("ban list");
				}else if(sender instanceof ConsoleCommandSender){
					Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "ban list");
				}
			}
			//BAN COMMAND
			if(cmd.getName().equalsIgnoreCase("ban")){
				// Continues when the sender holds apex.ban, or no argument was given (help), or
				// the first argument is a subcommand name.
				if(p.hasPermission("apex.ban")||args.length==0||Arrays.asList(SUB_COMMANDS.split(" ")).contains(arg0.toLowerCase())){
					// A bare /ban or "/ban help" goes to the help text in the else branch.
					if(args.length >= 1 && !arg0.equalsIgnoreCase("help")){	
										
						if(Arrays.asList(SUB_COMMANDS.split(" ")).contains(arg0.toLowerCase())){
							if(arg0.equalsIgnoreCase("list")){
								File[] listOfFiles = PData.listFiles(); 
								int BannedPlayers = 0;
								String BannedPlayersList = "";
								// Every player file is loaded and counted if its Banned value is
								// "true" in any case.
								for (File file : listOfFiles) {								    							   
								    if (file.isFile()) {
								    	if(file.getName().equals(".DS_Store")){
								    		System.out.println("CustoBans : Apple .DS_Store file found, ignoring for player file reading.");
								    	}else{
								    	YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(PData, file.getName()));
								    		// player files are named "<uuid>.yml" (40 characters)
								    		if(file.getName().length()==40){   										
									    		if(config.get("Banned").toString().toLowerCase().equals("true")){
									    			BannedPlayers++;
									    			BannedPlayersList += config.get("Username")+", ";
									    		}
								    		}
								    	}
								    }
								}
								p.sendMessage(ChatColor.GOLD+"There are "+ChatColor.YELLOW+BannedPlayers+ChatColor.GOLD+" total banned players:");
								                               
							    // Each name was added with a trailing ", ", so the last two
							    // characters are cut and a period added: "A, B, " becomes "A, B.".
							    if(BannedPlayers != 0){
							    	p.sendMessage(ChatColor.YELLOW+BannedPlayersList.substring(0, (BannedPlayersList.length() - 2))+".");
							    }
							    
							    p.sendMessage(ChatColor.GOLD+"Type "+ChatColor.YELLOW+"/ban seen"+ChatColor.GOLD+" to see when any particular banned player was last online.");
							}
							if(arg0.equalsIgnoreCase("version")){
								FileConfiguration CONFIG = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
								p.sendMessage(INFO+"CustoBans version "+CONFIG.get("Version")+" by "+CONFIG.get("Author"));
							}
							if(arg0.equalsIgnoreCase("seen")){
								FileConfiguration TRANSLATE = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "translate.yml"));	
								// Exactly one name after "seen" is needed; the name must match a
								// translate.yml key as written.
								if(args.length==2){
									Bukkit.broadcastMessage("STAGE 1");
									if(TRANSLATE.contains(args[1])){
										Bukkit.broadcastMessage("STAGE 2");
									Bukkit.broadcastMessage(TRANSLATE.get(args[1])+".yml");										
									// The UUID from translate.yml selects the player file, as in
									// the ban and pardon paths.
									FileConfiguration player_data = YamlConfiguration.loadConfiguration(new File(PData, TRANSLATE.get(args[1])+".yml"));
									Bukkit.broadcastMessage("STAGE 3");      
									String username = player_data.get("Username")+"";											
							        String banned = player_data.get("Banned")+"";
							        
						        Bukkit.broadcastMessage("STAGE 4");
							        String reason = player_data.get("Ban Reason")+"";							       
							        Bukkit.broadcastMessage("STAGE 5");
							        // Only the exact string "False" counts as not banned; any
							        // other value takes the banned branch.
							        if(banned.equals("False")){
							        	p.sendMessage(ChatColor.GRAY+"---------------");
								        p.sendMessage(ChatColor.DARK_GRAY+"Player: "+ChatColor.GRAY+ChatColor.BOLD+username);
								        p.sendMessage(ChatColor.DARK_GRAY+"Banned: "+ChatColor.GREEN+ChatColor.BOLD+"False");
								        p.sendMessage(ChatColor.GRAY+"---------------");
							        }else{
							        // Ban Time is written with System.currentTimeMillis() by the
							        // ban path, which stores it as a long.
							        long time = (Long) player_data.get("Ban Time");
							        
							    	// The elapsed time runs from when the ban was stored, not from
							    	// a later login.
							    	long millis = System.currentTimeMillis() - time;
							    	
							    	// Hours are not wrapped into days, while minutes and seconds
							    	// are taken modulo 60; for example 3,723,000 ms gives h=1,
							    	// m=2, s=3.
							    	int h = (int)(millis / (1000 * 60 * 60));
							    	int m = (int)(millis / (1000*60) % 60);
							    	int s = (int)(millis / 1000 % 60);
							        
								        p.sendMessage(ChatColor.GRAY+"---------------");
								        p.sendMessage(ChatColor.DARK_GRAY+"Player: "+ChatColor.GRAY+ChatColor.BOLD+username);
								        p.sendMessage(ChatColor.DARK_GRAY+"Banned: "+ChatColor.RED+ChatColor.BOLD+"True");
								        p.sendMessage(ChatColor.DARK_GRAY+"Reason: "+ChatColor.GRAY+" "+reason);
								        
								        // A singular "second" is used only when s is 1, and the
								        // hours part is left out when h is 0.
								        if(s==1){
								        	if(h==0){
							        			p.sendMessage(ChatColor.DARK_GRAY+"Seen: "+ChatColor.GREEN+m+" minutes and "+s+" second ago.");
								        	}else{
							        			p.sendMessage(ChatColor.DARK_GRAY+"Seen: "+ChatColor.GREEN+h+" hours, "+m+" minutes and "+s+" second ago.");
								        	}							        		
								        }else{
								        	if(h==0){
							        			p.sendMessage(ChatColor.DARK_GRAY+"Seen: "+ChatColor.GREEN+m+" minutes and "+s+" seconds ago.");
								        	}else{
							        			p.sendMessage(ChatColor.DARK_GRAY+"Seen: "+ChatColor.GREEN+h+" hours, "+m+" minutes and "+s+" seconds ago.");
								        	}						        	
								        }
								        
								        p.sendMessage(ChatColor.GRAY+"---------------");
							        }
									}else{
										p.sendMessage(PLAYER_NOT_FOUND);
									}
								}else{
									p.sendMessage(CORRECT_USAGE_SEEN);
								}
							}
						}else{	
							// Any first argument that is not a subcommand is treated as a player
							// name to ban.
							File TRANSLATE_CONFIG = new File(getDataFolder(), "translate.yml");					
							FileConfiguration TRANSLATE = YamlConfiguration.loadConfiguration(TRANSLATE_CONFIG);
							if(TRANSLATE.contains(arg0)){				
								File PLAYER_CONFIG = new File(PData, TRANSLATE.get(arg0)+".yml");
								FileConfiguration PLAYER = YamlConfiguration.loadConfiguration(PLAYER_CONFIG);	
								
								// The message differs for a player who is already banned, but the
								// ban is written again either way, which refreshes the reason and
								// Ban Time.
								if(!PLAYER.get("Banned").equals("True")){
									// A known but offline player is still banned; the warning only
									// notes that nobody will be kicked now.
									if(Bukkit.getServer().getPlayerExact(arg0) == null){
										p.sendMessage(PLAYER_NOT_ONLINE);
									}
									p.sendMessage(INFO+ChatColor.YELLOW+arg0+BAN_SUCCESS);									
								}else{p.sendMessage(BAN_UNSUCCESS);}
								// The reason joins every argument after the name with spaces; with
								// no reason, args[1] throws and DEFAULT_BAN stays. Example: "/ban
								// Steve griefing spawn" stores "griefing spawn".
								String reason = DEFAULT_BAN;							
								try{
									reason = args[1];
								for(int i = 2; i < args.length; i++){
									reason += " "+args[i];
								}
								}catch(ArrayIndexOutOfBoundsException e){
								}
								// The stored Username becomes the name as typed, in its typed
								// case.
								PLAYER.set("Username", arg0);
								PLAYER.set("Ban Reason", reason);
								PLAYER.set("Banned", "True");
								PLAYER.set("Ban Time", System.currentTimeMillis());
								try {
									PLAYER.save(PLAYER_CONFIG);
								} catch (IOException e) {
									e.printStackTrace();
								}												
								// An online player is kicked with a leading space, the appeal
								// message and then the reason, with & colour codes turned into
								// colours.
								if(Bukkit.getServer().getPlayerExact(arg0) != null){
									Player BANNED_PLAYER = Bukkit.getServer().getPlayerExact(arg0);							
									BANNED_PLAYER.kickPlayer(ChatColor.translateAlternateColorCodes('&', " "+YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml")).get("Appeal Message")+reason));
								}
							}else{
								p.sendMessage(PLAYER_NOT_FOUND);
							}
						}					
					}else{
						ChatColor A = ChatColor.AQUA, G = ChatColor.GRAY;
						p.sendMessage(G+"---"+ChatColor.DARK_GRAY+"==="+G+"---" +
										"\n"+A+ChatColor.BOLD+"--==|--[ CustoBan ]--|==--");
						p.sendMessage(A+"/ban "+ChatColor.DARK_AQUA+"[Player] (Reason)"+"\n"+A+"Bans a player with an optional reason.");
						p.sendMessage(A+"/pardon "+ChatColor.DARK_AQUA+"[Player]"+"\n"+A+"Simply unbans a player.");
						p.sendMessage(A+"/ban seen "+ChatColor.DARK_AQUA+"[Player]"+"\n"+A+"Finds when a player was last online, and if banned.");
						p.sendMessage(A+"/ban-list"+"\n"+A+"Shows all banned players.");
						p.sendMessage(G+"~ CustoBan by ExampleDev."+"\n"+G+"Message me on the Bukkit Forums!"+G+"---"+ChatColor.DARK_GRAY+"==="+G+"---");
					}
				}else{
					p.sendMessage(NO_PERMISSION);
				}			
			}
			//PARDON COMMAND
			if(cmd.getName().equalsIgnoreCase("pardon")){							
				// The argument count is checked first, so arg0 is not null in the lookup below.
				if(args.length!=0){
					
					if(p.hasPermission("apex.unban")){
						//--------------------------------------(UNBAN START)
						File TRANSLATE_CONFIG = new File(getDataFolder(), "translate.yml");					
						FileConfiguration TRANSLATE = YamlConfiguration.loadConfiguration(TRANSLATE_CONFIG);
						if(TRANSLATE.contains(arg0)){				
							File PLAYER_CONFIG = new File(PData, TRANSLATE.get(arg0)+".yml");
							FileConfiguration PLAYER = YamlConfiguration.loadConfiguration(PLAYER_CONFIG);							
							// Any value other than "False" is reported as a successful unban, but
							// the reset below runs in both cases.
							if(!PLAYER.get("Banned").equals("False")){
								p.sendMessage(INFO+arg0+UNBAN_SUCCESS);
							}else{p.sendMessage(UNBAN_UNSUCCESS);}
							
							
							// The file is reset to the same values a new player file gets in
							// plaJoin.
							PLAYER.set("Username", arg0);
							PLAYER.set("Ban Reason", "empty");
							PLAYER.set("Banned", "False");
							PLAYER.set("Ban Time", 0);
							try {
								PLAYER.save(PLAYER_CONFIG);
							} catch (IOException e) {
								e.printStackTrace();
							}												
							
						}else{
							p.sendMessage(PLAYER_NOT_FOUND);
						}
						//---------------------------(UNBAN .YML-MOD END)
					}else{
						p.sendMessage(NO_PERMISSION);
					}
				}else{
					p.sendMessage(CORRECT_USAGE_UNBAN);
				}
			}
		}
		return true;
	}
	
	@EventHandler
	public void preJoin(PlayerPreLoginEvent event){
		// The file is chosen by the UUID the event supplies, so the ban holds across name changes.
		File PLAYER_CONFIG = new File(PData, event.getUniqueId()+".yml");
		CData.mkdir();
		PData.mkdir();
		FileConfiguration PLAYER = YamlConfiguration.loadConfiguration(PLAYER_CONFIG);
		// The literal goes first: when the file or key is missing, get returns null and the player
		// is let in.
		if("True".equals(PLAYER.get("Banned"))){
			// The refusal text is built the same way as the kick message in the ban path, with the
			// stored reason instead of the typed one.
			event.disallow(PlayerPreLoginEvent.Result.KICK_BANNED,
					ChatColor.translateAlternateColorCodes('&', " "+YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml")).get("Appeal Message")+PLAYER.get("Ban Reason")));
		}
	}
	
	@EventHandler
	public void plaJoin(PlayerJoinEvent event){
		File TRANSLATE_CONFIG = new File(CData, "translate.yml");
		FileConfiguration TRANSLATE = YamlConfiguration.loadConfiguration(TRANSLATE_CONFIG);
		// Runs on every join, so the map follows name changes; the old name's entry is kept and
		// still points to the same UUID.
		TRANSLATE.set(event.getPlayer().getName(), event.getPlayer().getUniqueId().toString());
		try {
			TRANSLATE.save(TRANSLATE_CONFIG);
		} catch (IOException e1) {
		}			
		File PLAYER_CONFIG = new File(PData, event.getPlayer().getUniqueId()+".yml");
		FileConfiguration PLAYER = YamlConfiguration.loadConfiguration(PLAYER_CONFIG);	
		if(!PLAYER_CONFIG.exists()){
			PLAYER.set("Username", event.getPlayer().getName());
			PLAYER.set("Ban Reason", "empty");
			PLAYER.set("Banned", "False");
			PLAYER.set("Ban Time", 0);
			try {
				PLAYER.save(PLAYER_CONFIG);
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
	}
}
