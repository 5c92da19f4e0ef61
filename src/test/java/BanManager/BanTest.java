/*
 * Drives the CustoBans plug-in through the Server class under stubs: each test gets a new
 * temporary folder, standard output redirected into a buffer, and a Server on that folder, which
 * enables the plug-in at once. Every message, kick and refused login ends as a println, so run
 * clears the buffer, dispatches one command line and returns what was printed. Saved player
 * records are read back from PlayerData to check what the commands stored.
 */
package BanManager;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test runs the plug-in on the stand-in server, loaded from plugin.yml on a fresh folder.
class BanTest {
	@TempDir
	File folder;
	Server server;
	CommandSender console;
	PrintStream stdout = System.out;
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void start() throws Exception{
		// Autoflush puts every println into the buffer at once, so run sees it as soon as
		// dispatchCommand returns.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(folder);
		console = server.getConsoleSender();
	}
	@AfterEach
	void stop(){
		System.setOut(stdout);
	}
	String run(CommandSender sender, String command){
		// Clearing first leaves only this command's output in the returned text.
		out.reset();
		server.dispatchCommand(sender, command);
		return out.toString();
	}
	YamlConfiguration data(Player player){
		// The UUID depends only on the name, so this works after a kick; a missing file gives an
		// empty configuration whose get returns null.
		return YamlConfiguration.loadConfiguration(new File(folder, "plugins/CustoBans/PlayerData/"+player.getUniqueId()+".yml"));
	}

	@Test
	void enablingWritesConfigAndDataFolder(){
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(folder, "plugins/CustoBans/config.yml"));
		assertEquals("ExampleDev", config.get("Author"));
		assertEquals("1.5", config.get("Version"));
		assertEquals("&3Appeal at &bwww.Example.com/Appeal&3 ", config.get("Appeal Message"));
		assertEquals("False", config.get("Show Debug"));
		assertTrue(new File(folder, "plugins/CustoBans/PlayerData").isDirectory());
	}
	@Test
	void banKicksAndRecordsAJoinedPlayer() throws Exception{
		Player steve = server.join("Steve");
		// Joining alone already writes a record, with Banned stored as the string False, not a
		// boolean.
		assertEquals("False", data(steve).get("Banned"));
		assertTrue(run(console, "ban Steve griefing the spawn").contains("Steve has successfully been banned!"));
		// The kick message is a space, the Appeal Message with each & code turned into a § code,
		// then the reason; that space plus the one after "kicked:" makes the double space.
		assertTrue(out.toString().contains("Steve was kicked:  \u00a73Appeal at \u00a7bwww.Example.com/Appeal\u00a73 griefing the spawn"));
		assertFalse(server.getOnlinePlayers().contains(steve));
		YamlConfiguration ban = data(steve);
		assertEquals("True", ban.get("Banned"));
		assertEquals("griefing the spawn", ban.get("Ban Reason"));
		assertTrue(ban.get("Ban Time") instanceof Long);

		assertTrue(run(console, "ban Steve again").contains("already banned!"));
		assertTrue(run(console, "ban Nobody").contains("Player not found!"));
		// Steven shares a prefix with Steve; once the pardon leaves Steve offline, the ban must
		// not fall on Steven.
		Player steven = server.join("Steven");
		run(console, "pardon Steve");
		assertTrue(run(console, "ban Steve").contains("That player is not online."));
		assertTrue(server.getOnlinePlayers().contains(steven));
		Player alex = server.join("Alex");
		assertTrue(run(alex, "ban Steve").contains("[Alex] \u00a74Error: \u00a7cSorry, but you do not have permission!"));
	}
	@Test
	void loginOfBannedPlayerIsRefused() throws Exception{
		server.join("Steve");
		server.join("Alex");
		run(console, "ban Steve hacking");
		out.reset();
		// join returns null when a listener disallows the pre-login event, printing its kick
		// message instead.
		assertNull(server.join("Steve"));
		assertTrue(out.toString().contains("Steve could not log in:  \u00a73Appeal at \u00a7bwww.Example.com/Appeal\u00a73 hacking"));
		assertEquals("[Alex]", server.getOnlinePlayers().toString());
	}
	@Test
	void pardonLiftsTheBan() throws Exception{
		Player steve = server.join("Steve");
		run(console, "ban Steve");
		assertTrue(run(console, "pardon Steve").contains("Steve has successfully been unbanned!"));
		assertEquals("False", data(steve).get("Banned"));
		assertNotNull(server.join("Steve"));

		assertTrue(run(console, "pardon Steve").contains("The requested player is not banned!"));
		assertTrue(run(console, "pardon").contains("Correct Usage: /pardon [Player]"));
		assertTrue(run(console, "pardon Nobody").contains("Player not found!"));
		assertTrue(run(steve, "pardon Steve").contains("do not have permission!"));
		// Opping grants only permissions plugin.yml marks default op, so the pardon permission
		// must be one for this to pass.
		server.op("Steve");
		assertTrue(run(steve, "pardon Steve").contains("not banned!"));
	}
	@Test
	void listNamesTheBannedPlayers() throws Exception{
		server.join("Steve");
		server.join("Alex");
		Player herobrine = server.join("Herobrine");
		run(console, "ban Steve");
		run(console, "ban Alex");
		String list = run(console, "ban list");
		assertTrue(list.contains("There are \u00a7e2\u00a76 total banned players:"));
		assertTrue(list.contains("Steve, Alex.") || list.contains("Alex, Steve."));
		// banned and ban-list are aliases of ban in plugin.yml, so they must print the same list.
		assertEquals(list, run(console, "banned"));
		assertEquals(list, run(console, "ban-list"));
		// Herobrine is not opped yet gets the same list with only the sender prefix changed, so
		// listing needs no permission.
		assertEquals(list.replace("[Console]", "[Herobrine]"), run(herobrine, "banned"));
	}
	@Test
	void seenShowsTheBan() throws Exception{
		server.join("Steve");
		Player alex = server.join("Alex");
		run(console, "ban Steve griefing");
		String seen = run(alex, "ban seen Steve");
		assertTrue(seen.contains("[Alex] \u00a78Banned: \u00a7c\u00a7lTrue"));
		assertTrue(seen.contains("Reason: \u00a77 griefing"));
		// The ban is only moments old, so the elapsed time reads 0 minutes.
		assertTrue(seen.contains("Seen: \u00a7a0 minutes and "));
		assertTrue(run(alex, "ban seen Alex").contains("Banned: \u00a7a\u00a7lFalse"));
		assertTrue(run(alex, "ban seen").contains("Correct Usage: /ban seen [Player]"));
		assertTrue(run(alex, "ban seen Steve Alex").contains("Correct Usage: /ban seen [Player]"));
		assertTrue(run(alex, "ban seen Nobody").contains("Player not found!"));
	}
	@Test
	void helpAndVersionAnswerAnyone() throws Exception{
		Player steve = server.join("Steve");
		assertTrue(run(steve, "ban").contains("[Steve] \u00a7b/pardon \u00a73[Player]"));
		assertEquals(run(steve, "ban"), run(steve, "ban help"));
		String version = run(steve, "ban version");
		assertTrue(version.contains("1.5") && version.contains("ExampleDev"), version);
	}
	@Test
	void reloadRegistersPlayersOnline() throws Exception{
		Player steve = server.join("Steve");
		File translate = new File(folder, "plugins/CustoBans/translate.yml");
		// Joining must have written both the translate file and the record.
		assertTrue(translate.delete() && data(steve).get("Banned") != null);
		new File(folder, "plugins/CustoBans/PlayerData/"+steve.getUniqueId()+".yml").delete();
		// With both files gone, only the re-enabled plug-in can restore them, by registering each
		// player online: Steve's name maps to his UUID string and a new record says False.
		server.reload();
		assertEquals(steve.getUniqueId().toString(), YamlConfiguration.loadConfiguration(translate).get("Steve"));
		assertEquals("False", data(steve).get("Banned"));
	}
}
