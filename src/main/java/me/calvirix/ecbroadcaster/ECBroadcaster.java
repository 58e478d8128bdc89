/*
 * Broadcasts the config's Broadcasts messages in turn on a repeating server task, and sends the
 * ecbc and ecbroadcast commands to ecbc executors. onEnable sets the static plugin field before
 * Broadcasts(), because the task is scheduled against it.
 */
package me.calvirix.ecbroadcaster;

import me.calvirix.ecbroadcaster.commands.ecbc;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class ECBroadcaster extends JavaPlugin implements Listener {
	public void onEnable(){
		registerCommands();
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		plugin = this;
		saveDefaultConfig();
		Broadcasts();
	}
	public int broadcastnumber = 0;
	public static Plugin plugin;
	public void Broadcasts() {
		// Read only once, when the task is scheduled, so later changes to Interval do not alter
		// the period. The value is in seconds and becomes ticks at 20 per second.
		int time = getConfig().getInt("Interval");
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
            public void run() {
                // Walks the list from the last entry to the first, then starts over
                int broadcasts = getConfig().getStringList("Broadcasts").size();
                if(broadcasts == 0) return;
                // Zero means a full pass has finished, and a value above the size means the list
                // has shrunk. With three entries, broadcastnumber runs 3, 2, 1 and then resets to
                // 3.
                if(broadcastnumber == 0 || broadcastnumber > broadcasts) {
                	broadcastnumber = broadcasts;
                }
                String m = ChatColor.translateAlternateColorCodes('&', getConfig().getStringList("Broadcasts").get(broadcastnumber - 1));
				Bukkit.getServer().broadcastMessage(m);
				broadcastnumber--;
            }
        }, 0L, 20 * time);
	}
	public void onDisable(){}
	private void registerCommands(){
    getCommand("ecbc").setExecutor(new ecbc(this));
    getCommand("ecbroadcast").setExecutor(new ecbc(this));
	}
}
