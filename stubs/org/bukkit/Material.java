// Stand-in for the Minecraft server API (see README), not part of the plug-in: only what the plug-in calls.
package org.bukkit;

import java.util.Locale;

public enum Material {
    CHEST(64), BREAD(64), DIAMOND(64), EMERALD(64),
    // A block that exists only placed in a world, never as an item.
    WATER(0);

    private final int maxStackSize;

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public boolean isItem() {
        return maxStackSize > 0;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    // Accepts any case, an optional minecraft: prefix and spaces for underscores.
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("\\s+", "_");
        for (Material material : values()) {
            if (material.name().equals(key)) return material;
        }
        return null;
    }
}
