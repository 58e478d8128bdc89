/*
 * Plugin entry point: on enable it makes sure a config.yml exists, hands the ecbc and ecbroadcast
 * commands to the ecbc executor, registers itself for join and server-list-ping events, and starts
 * a repeating broadcast task. The join greeting, the server-list MOTD and the rotating broadcasts
 * are read from the current configuration each time they are used. Because of that, a reload
 * through /ecbcrl changes them without a restart. The static plugin field must be set before the
 * task is scheduled, because the scheduler call uses it as the task's owner.
 */
package me.calvirix.ecbroadcaster;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.calvirix.ecbroadcaster.commands.ecbc;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener {

	public final String prefix = getConfig().getString("ecbc.prefix");
	static FileConfiguration config;
	File cfile;
	
	@EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        String message = getConfig().getString("ecbc.joinmessage");
        // replaceAll takes a regular expression, but '&' has no special meaning there, so every
        // ampersand becomes the section sign, not only those before a valid colour code.
        message = message.replaceAll("&", "§");
        p.sendMessage(message);
    }
	
	@EventHandler
    public void onServerPing(ServerListPingEvent e) {
        // Read on every ping, so each server-list refresh shows whatever MOTD the loaded
        // configuration holds at that moment.
        String motd = getConfig().getString("ecbc.motd");
        motd = motd.replaceAll("&", "§");
        e.setMotd(motd);
    }
	
	public List<String> messages = new ArrayList<String>();
	public Random ran = new Random();
	
	public void onEnable() {
		config = this.getConfig();
		this.cfile = new File(this.getDataFolder(), "config.yml");
		this.registerCommands();
		// Writes the bundled config.yml into the data folder only when no file is there yet.
		saveDefaultConfig(); 
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// Must come before Broadcasts(), which passes this static field to the scheduler as the
		// task owner.
		plugin = this;
		Broadcasts();
	}
	
	public int broadcastnumber = 0;
	public static Plugin plugin;
	public void Broadcasts() {
		// Interval is in seconds and the period is 20*time ticks, so an Interval of 30 gives a
		// broadcast every 600 ticks, with the first one sent at once.
		int time = this.getConfig().getInt("Interval");
		// Cycles through the configured broadcasts from the last entry to the first, then starts over
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin,new Runnable() {
			
			@Override
			public void run() {
				// The list is re-read on every tick, so a reloaded config is picked up when the
				// counter next reaches zero or passes the list's end.
				int broadcasts = getConfig().getStringList("Broadcasts").size();
				if(broadcasts == 0) return;
				// With three entries the counter goes 3, 2, 1, showing the entries at index 2, 1
				// and 0. After the last one it is 0 and resets to 3. If a reload shrinks the list
				// below the counter, the counter jumps to the new size.
				if(broadcastnumber == 0 || broadcastnumber > broadcasts) {
					broadcastnumber = broadcasts;
				}
				String message = ChatColor.translateAlternateColorCodes('&',getConfig().getStringList("Broadcasts").get(broadcastnumber -1));
				Bukkit.getServer().broadcastMessage(message);
				// Shared across runs, so the position in the cycle survives between ticks and
				// across config reloads.
				broadcastnumber--;
			}
		},0,20*time);
	}
	
	/**
	 * Handles /ecbcrl and /ecbcv, the commands whose executor is the plugin itself; every path
	 * returns true, so the server never answers with the usage line.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("ecbcrl")) {
			if(!sender.hasPermission("ecbroadcaster.ecbcrl")) {
	    		sender.sendMessage("§c§lYou do not have permission to use this command!");
	    		return true;
	    	}
			reloadConfig();
			// Keeps the static config field pointing at the configuration object just loaded by
			// reloadConfig.
			main.config  = getConfig();
			sender.sendMessage("§a§lReloaded configuration!");
		}
		if(cmd.getName().equalsIgnoreCase("ecbcv")) {
			if(!sender.hasPermission("ecbroadcaster.ecbcv")) {
	    		sender.sendMessage("§c§lYou do not have permission to use this command!");
	    		return true;
	    	}
			sender.sendMessage("§8▬▬▬▬▬▬▬ §9ECBroadcaster §8▬▬▬▬▬▬▬");
			sender.sendMessage("§6§lVersion 6");
			sender.sendMessage("§9      ");
			sender.sendMessage("§a§lAdded:");
			sender.sendMessage("§a- Join Message");
			sender.sendMessage("§a- MOTD");
			sender.sendMessage("§a- /ecbcv");
			sender.sendMessage("§a- /ecbcrl");
			sender.sendMessage("§a- Automatic updater");
			sender.sendMessage("§9      ");
			sender.sendMessage("§6§lFixed:");
			sender.sendMessage("§6- /ecbc <message>");
			sender.sendMessage("§6- Auto broadcaster");
			sender.sendMessage("§6- All permissions");
			sender.sendMessage("§9      ");
			sender.sendMessage("§c§lRemoved:");
			sender.sendMessage("§c- Customizable prefix");
			sender.sendMessage("\u00a78\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
		}
		return true;
	}
	
	public void onDisable() {
		
	}

	private void registerCommands() {
		// The two command names get separate executor instances, but ecbc holds only the plugin
		// reference and a constant prefix, so both names behave the same.
		getCommand("ecbc").setExecutor(new ecbc(this));
		getCommand("ecbroadcast").setExecutor(new ecbc(this));
	}
}
