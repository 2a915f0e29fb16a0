// Stand-in for the Minecraft server API (see README), not part of the plug-in: only what the plug-in calls.
package org.bukkit;

// The stand-in has one world, and every player stands at the same place in it.
public class Location {
}
