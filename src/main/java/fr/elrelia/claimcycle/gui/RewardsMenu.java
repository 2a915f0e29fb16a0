package fr.elrelia.claimcycle.gui;

import fr.elrelia.claimcycle.ClaimCycle;
import fr.elrelia.claimcycle.language.LanguageManager;
import fr.elrelia.claimcycle.reward.RewardDefinition;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One player's rewards menu. It is its inventory's holder, which is how the listener knows the
 * inventory; slot i shows the i-th reward that the player could see when it opened.
 */
public final class RewardsMenu implements InventoryHolder {
    /** A chest holds at most six rows of nine. */
    private static final int MAX_SLOTS = 54;

    private final ClaimCycle plugin;
    private final List<RewardDefinition> rewards = new ArrayList<>();
    /**
     * Null until open is called.
     */
    private Inventory inventory;

    public RewardsMenu(ClaimCycle plugin) {
        this.plugin = plugin;
    }

    public void open(Player player) {
        // A reward beyond the 54th visible one is left out of the menu.
        List<RewardDefinition> visible = plugin.getRewardManager().getVisibleRewards(player);
        rewards.addAll(visible.subList(0, Math.min(MAX_SLOTS, visible.size())));
        // Rounds up to whole rows, with at least one: 0 or 9 rewards give 1 row, 10 give 2 (18
        // slots), 54 give 6.
        int rows = Math.max(1, (rewards.size() + 8) / 9);
        inventory = Bukkit.createInventory(this, rows * 9, plugin.getLanguageManager().get("menu.title"));
        refresh(player);
        player.openInventory(inventory);
    }

    /** Shows each reward with its name, lore and a last line that says whether it is ready. */
    public void refresh(Player player) {
        LanguageManager language = plugin.getLanguageManager();
        for (int slot = 0; slot < rewards.size(); slot++) {
            RewardDefinition reward = rewards.get(slot);
            long remaining = plugin.getRewardManager().getRemainingSeconds(player, reward);
            List<String> lore = new ArrayList<>();
            for (String line : reward.getLore(language.getLanguage())) {
                lore.add(language.color(line));
            }
            lore.add(remaining > 0L
                    ? language.get("menu.remaining", "%time%", language.formatDuration(remaining))
                    : language.get("menu.ready"));
            ItemStack icon = new ItemStack(reward.getIcon(), 1);
            ItemMeta meta = icon.getItemMeta();
            meta.setDisplayName(language.color(reward.getDisplayName(language.getLanguage())));
            meta.setLore(lore);
            icon.setItemMeta(meta);
            inventory.setItem(slot, icon);
        }
    }

    /** Null for a slot without a reward, such as one in the player's own inventory. */
    public RewardDefinition getReward(int slot) {
        // Raw slots of the player's own inventory start at the menu's size, which is never below
        // rewards.size(), so they return null.
        return slot >= 0 && slot < rewards.size() ? rewards.get(slot) : null;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
