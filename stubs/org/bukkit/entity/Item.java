// Stand-in for the Minecraft server API (see README), not part of the plug-in: only what the plug-in calls.
package org.bukkit.entity;

// An item lying in the world; the plug-in only drops it.
public interface Item {
}
