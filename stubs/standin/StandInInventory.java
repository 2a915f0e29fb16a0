// Stand-in for the Minecraft server (see README), not part of the plug-in.
package standin;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

// A player's inventory, or a chest inventory that a plug-in creates.
public final class StandInInventory implements PlayerInventory {
    private final InventoryHolder holder;
    private final ItemStack[] slots;
    private final String title;

    StandInInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    // Fills the stacks of the same kind up to the material's maximum, then empty slots.
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        // A null item throws a NullPointerException here, while Bukkit rejects it with an
        // IllegalArgumentException.
        HashMap<Integer, ItemStack> leftovers = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            int max = items[i].getType().getMaxStackSize();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < slots.length && left > 0; slot++) {
                    if (pass == 0 ? !items[i].isSimilar(slots[slot]) : slots[slot] != null) continue;
                    if (pass == 1) {
                        slots[slot] = items[i].clone();
                        slots[slot].setAmount(0);
                    }
                    int moved = Math.min(left, max - slots[slot].getAmount());
                    slots[slot].setAmount(slots[slot].getAmount() + moved);
                    left -= moved;
                }
            }
            if (left > 0) {
                ItemStack leftover = items[i].clone();
                leftover.setAmount(left);
                leftovers.put(i, leftover);
            }
        }
        return leftovers;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(title);
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] != null) text.append("\n  [").append(slot).append("] ").append(slots[slot]);
        }
        return ChatColor.stripColor(text.toString());
    }
}
