/*
 * Drives the plugin end to end through org.bukkit.Server. Before each test a fixed config is
 * written into the plugin's data folder, the plugin named in plugin.yml is loaded, and two
 * recording players join: one holds every permission and one holds none. Tests then dispatch
 * commands, tick the scheduler or ping the server, and compare the exact messages each player
 * collected.
 */
package me.calvirix.ecbroadcaster;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Surefire runs in target/, so plugins/ lies there.
class mainTest {
	/**
	 * ChatColor's pattern does not treat '& ' and '&s' as colour codes, yet the join and ping
	 * tests expect '§' in those places, so they check that every '&' is replaced.
	 */
	static final String CONFIG = "Interval: 2\nBroadcasts: ['&aone', two, '&9three']\necbc:\n  joinmessage: '&aHi & welcome'\n  motd: '&bBest &server'\n";
	static final String REFUSED = "§c§lYou do not have permission to use this command!";
	final Path config = Path.of("plugins/ECBroadcaster/config.yml");
	final Server server = new Server();
	final Recorder op = new Recorder("op"), guest = new Recorder("guest");

	static class Recorder extends Player {
		final List<String> got = new ArrayList<>();

		Recorder(String name) {
			super(name);
		}

		@Override
		public boolean hasPermission(String permission) {
			return getName().equals("op");
		}

		@Override
		public void sendMessage(String message) {
			got.add(message);
		}
	}

	@BeforeEach
	void start() throws Exception {
		Files.createDirectories(config.getParent());
		Files.writeString(config, CONFIG);
		server.load();
		server.join(op);
		server.join(guest);
		// Joining sends each player the join message; clearing the lists makes every test start
		// from empty lists.
		op.got.clear();
		guest.got.clear();
	}

	@Test
	void enableWritesConfigOnlyWhenMissing() throws Exception {
		assertEquals(CONFIG, Files.readString(config));
		Files.delete(config);
		// Loading again with no file present must copy in the bundled config.yml, which the build
		// places in target/classes.
		new Server().load();
		assertEquals(Files.readString(Path.of("classes/config.yml")), Files.readString(config));
	}

	@Test
	void broadcastsEveryIntervalFromLastLine() throws Exception {
		// The expected list fits one broadcast every 40 ticks from tick 0, starting at the last
		// line: three, two and one at 0, 40 and 80, three again at 120, solo at 160 after the
		// reload at 140, and nothing at 200 once the list is emptied at 180.
		for (int tick = 0; tick <= 5 * 40; tick++) {
			if (tick == 140 || tick == 180) {
				Files.writeString(config, tick == 140 ? "Broadcasts: [solo]" : "Broadcasts: []");
				server.dispatchCommand(op, "ecbcrl");
			}
			server.getScheduler().tick();
		}
		assertEquals(List.of("§9three", "two", "§aone", "§9three", "solo"), guest.got);
	}

	@Test
	void ecbcBroadcastsToEveryone() {
		server.dispatchCommand(op, "ecbc hi &aall");
		server.dispatchCommand(op, "ecbroadcast yo");
		assertEquals(List.of("§9Broadcast §8| §r hi §aall", "§9Broadcast §8| §r yo"), guest.got);
	}

	@Test
	void helpGoesOnlyToTheSender() {
		server.dispatchCommand(op, "ecbc");
		server.dispatchCommand(guest, "ecbc help");
		server.dispatchCommand(guest, "ecbc hi");
		assertEquals("§8▬▬▬▬▬▬▬ §9ECBroadcaster §8▬▬▬▬▬▬▬", op.got.get(0));
		// The guest's twelve lines are two copies of the op's help, so without permission both
		// 'help' and 'hi' only return the help.
		assertEquals(List.of(op.got, op.got), List.of(guest.got.subList(0, 6), guest.got.subList(6, 12)));
		assertEquals(List.of(6, 12), List.of(op.got.size(), guest.got.size()));
	}

	@Test
	void ecbcrlReloadsWithPermissionOnly() throws Exception {
		Files.writeString(config, CONFIG.replace("&aHi", "&cNew"));
		server.dispatchCommand(guest, "ecbcrl");
		server.join(guest);
		assertEquals(List.of(REFUSED, "§aHi § welcome"), guest.got);
		server.dispatchCommand(op, "ecbcrl");
		server.join(op);
		assertEquals(List.of("§a§lReloaded configuration!", "§cNew § welcome"), op.got);
	}

	@Test
	void ecbcvShowsVersionWithPermissionOnly() {
		server.dispatchCommand(op, "ecbcv");
		assertEquals(List.of("§8▬▬▬▬▬▬▬ §9ECBroadcaster §8▬▬▬▬▬▬▬", "§6§lVersion 6"), op.got.subList(0, 2));
		assertEquals("§c- Customizable prefix", op.got.get(op.got.size() - 2));
		server.dispatchCommand(guest, "ecbcv");
		assertEquals(List.of(REFUSED), guest.got);
	}

	@Test
	void joiningPlayerGetsJoinMessage() {
		server.join(guest);
		assertEquals(List.of("§aHi § welcome"), guest.got);
	}

	@Test
	void pingSetsMotd() {
		assertEquals("§bBest §server", server.ping());
	}
}
