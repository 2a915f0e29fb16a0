// Stand-in for the Minecraft server API (see README), not part of the plug-in: only what the plug-in calls.
package org.bukkit.scheduler;

// A scheduled task; the plug-in keeps none.
public interface BukkitTask {
}
