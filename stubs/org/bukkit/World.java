// Stand-in for the Minecraft server API (see README), not part of the plug-in: only what the plug-in calls.
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    Item dropItemNaturally(Location location, ItemStack item);
}
