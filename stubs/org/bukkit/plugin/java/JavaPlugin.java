// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private final FileConfiguration description = new FileConfiguration(getClass().getResourceAsStream("/plugin.yml"), null);
	private final File dataFolder = new File("plugins", description.getString("name"));
	private final File configFile = new File(dataFolder, "config.yml");
	private final Map<String, Command> commands = new HashMap<>();
	private FileConfiguration config;

	/**
	 * A command without a usage gets the text "null"; Bukkit falls back to a slash followed by the
	 * command name.
	 */
	protected JavaPlugin() {
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, command) ->
				commands.put(name, new Command(name, String.valueOf(command.get("usage")), this)));
	}

	public void onEnable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Command getCommand(String name) {
		// Finds only the exact, case-sensitive key under commands; Bukkit lowercases the name and
		// also resolves aliases.
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try {
			FileConfiguration defaults = new FileConfiguration(getClass().getResourceAsStream("/config.yml"), null);
			config = new FileConfiguration(configFile.exists() ? new FileInputStream(configFile) : null, defaults);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			dataFolder.mkdirs();
			try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
				Files.copy(in, configFile.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
