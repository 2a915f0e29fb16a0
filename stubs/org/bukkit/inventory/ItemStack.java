// Stand-in for the Minecraft server API (see README), not part of the plug-in: only what the plug-in calls.
package org.bukkit.inventory;

import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private String displayName;
    private List<String> lore;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    // A copy: changes reach the stack only through setItemMeta.
    public ItemMeta getItemMeta() {
        Meta meta = new Meta();
        meta.displayName = displayName;
        meta.lore = lore;
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        displayName = meta.getDisplayName();
        lore = meta.getLore();
        return true;
    }

    // Same kind, name and lore, whatever the amounts: such stacks merge.
    public boolean isSimilar(ItemStack stack) {
        // Only kind, name and lore are compared here; Bukkit also compares the rest of the item
        // meta, such as enchantments, which this stub does not hold.
        return stack != null && type == stack.type && Objects.equals(displayName, stack.displayName)
                && Objects.equals(lore, stack.lore);
    }

    @Override
    public ItemStack clone() {
        try {
            return (ItemStack) super.clone();
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }
    }

    @Override
    public String toString() {
        return type + " x" + amount + (displayName == null ? "" : " \"" + displayName + "\"")
                + (lore == null ? "" : " " + lore);
    }

    private static final class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(String name) {
            displayName = name;
        }

        @Override
        public List<String> getLore() {
            return lore;
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : List.copyOf(lore);
        }
    }
}
