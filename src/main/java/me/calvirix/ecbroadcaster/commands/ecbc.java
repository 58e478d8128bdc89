/*
 * Executor for the broadcast commands. With no arguments, with "help" as the first argument, or
 * when the sender lacks the send permission, it shows the sender a colour-coded help list.
 * Otherwise it joins every argument into one line, puts the fixed prefix in front and broadcasts
 * the result to the whole server, turning '&' codes into colours.
 */
package me.calvirix.ecbroadcaster.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class ecbc implements CommandExecutor {

	JavaPlugin plugin;
	/**
	 * Holds raw '&' colour codes, which become colours only when the whole line goes through
	 * translateAlternateColorCodes.
	 */
	public final String prefix = "&9Broadcast &8| &r";
	
	public ecbc(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length > 0) {
			if(args[0].equalsIgnoreCase("help")) {
				sendHelp(sender);
				return true;
			}
			if(!sender.hasPermission("ecbroadcaster.send")) {
				sendHelp(sender);
				return true;
			}
			String msg = "";
			// Each argument, the first included, gets a leading space, so args {"Hello","all"}
			// give " Hello all" and the broadcast reads the prefix followed by " Hello all".
			for(int i =0;i<args.length;i++) {
				msg+=" "+args[i];
			}
			Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix+msg));
		} else {
			sendHelp(sender);
			return true;
		}
		return true;
	}
	
	/**
	 * Builds the help lines with '&' codes, then translates and sends each one to the sender as
	 * its own chat message.
	 */
	private void sendHelp(CommandSender sender) {
		List<String> lns = new ArrayList<String>();
		lns.add("&8▬▬▬▬▬▬▬ &9ECBroadcaster &8▬▬▬▬▬▬▬");
		lns.add("&cPlugin by &5Kestrel &r");
		lns.add("&cDiscord: &5https://chat.example/invite &r");
		lns.add("&8▬▬▬▬▬▬▬ &9Commands &8▬▬▬▬▬▬▬");
		if (sender.hasPermission("ecbroadcaster.send")) {
			lns.add("&6/ecbc &c<message>  &8|  &9Broadcast a message!");
			lns.add("&8\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4");
		}
		else {
			lns.add("&6/ecbc &c<message>  &8|  &9Broadcast a message!");
			lns.add("&8\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4\u23e4");
		}
		for(int i =0;i<lns.size();i++) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', lns.get(i)));
		}
	}
}
