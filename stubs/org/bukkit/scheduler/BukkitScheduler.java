// Stand-in for the Minecraft server API (see README), not part of the plug-in: only what the plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    // Delay and period in ticks, 20 a second.
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
