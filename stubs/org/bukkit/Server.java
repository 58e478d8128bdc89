// Stand-in for the Minecraft server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = new CommandSender();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private JavaPlugin plugin;

	public Server() {
		// Each new Server replaces the one that Bukkit's static methods reach, whereas Bukkit
		// allows the server to be set only once.
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public void load() throws ReflectiveOperationException {
		String main = new FileConfiguration(Server.class.getResourceAsStream("/plugin.yml"), null).getString("main");
		plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	/**
	 * Returns nothing, whereas Bukkit's version returns the number of recipients.
	 */
	public void broadcastMessage(String message) {
		console.sendMessage(message);
		players.values().forEach(player -> player.sendMessage(message));
	}

	/**
	 * Matches the label exactly as typed and returns nothing; Bukkit lowercases the label and
	 * returns a boolean.
	 */
	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Command command = plugin.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public void join(Player player) {
		players.put(player.getName(), player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	public String ping() {
		ServerListPingEvent event = new ServerListPingEvent();
		pluginManager.callEvent(event);
		return event.getMotd();
	}

	private void console(String line) {
		int colon = line.indexOf(": ");
		Player player = colon > 0 ? players.get(line.substring(0, colon)) : null;
		if (line.startsWith("join ")) {
			join(new Player(line.substring(5)));
		} else if (line.equals("ping")) {
			console.sendMessage(ping());
		} else if (player != null) {
			dispatchCommand(player, line.substring(colon + 2));
		} else {
			dispatchCommand(console, line);
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.load();
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add));
		reader.start();
		do {
			server.scheduler.tick();
			for (String line; (line = lines.poll()) != null;) {
				server.console(line);
			}
			Thread.sleep(50);
		} while (reader.isAlive() || !lines.isEmpty());
	}
}
