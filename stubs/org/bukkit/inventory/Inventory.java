// Stand-in for the Minecraft server API (see README), not part of the plug-in: only what the plug-in calls.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    // Returns what did not fit, by the index of the argument it came from.
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    InventoryHolder getHolder();
}
