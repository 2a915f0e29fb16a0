// Stand-in for the Minecraft server API (see README), not part of the plug-in: only what the plug-in calls.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
