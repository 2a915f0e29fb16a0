// Stand-in for the Minecraft server API (see README), not part of the plug-in: only what the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Player extends HumanEntity {
    UUID getUniqueId();

    boolean isOnline();

    World getWorld();

    Location getLocation();
}
