// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private record Task(Runnable runnable, long start, long period) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long ticks;

	/**
	 * Returns no task id, unlike Bukkit's version, which returns an int.
	 */
	public void scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
		tasks.add(new Task(runnable, ticks + delay, period));
	}

	public void tick() {
		for (Task task : tasks) {
			if (ticks >= task.start && (ticks - task.start) % task.period == 0) {
				task.runnable.run();
			}
		}
		ticks++;
	}
}
