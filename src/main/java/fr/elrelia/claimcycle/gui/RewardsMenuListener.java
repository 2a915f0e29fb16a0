package fr.elrelia.claimcycle.gui;

import fr.elrelia.claimcycle.ClaimCycle;
import fr.elrelia.claimcycle.reward.RewardDefinition;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Claims the reward whose slot a player clicks in his rewards menu.
 */
public final class RewardsMenuListener implements Listener {
    private final ClaimCycle plugin;

    public RewardsMenuListener(ClaimCycle plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // getInventory() is the menu's side of the view, so clicks in the player's own half also
        // pass this check and are cancelled.
        if (!(event.getInventory().getHolder() instanceof RewardsMenu menu)) return;
        // Every click in the menu is cancelled, so nothing is taken out of it or put into it.
        event.setCancelled(true);
        // The raw slot is used because it tells the menu's slots apart from the player's
        // inventory, which the plain slot index does not.
        RewardDefinition reward = menu.getReward(event.getRawSlot());
        if (reward == null || !(event.getWhoClicked() instanceof Player player)) return;
        // The claim's result is not checked; the refresh shows the new state either way.
        plugin.getRewardManager().claim(player, reward);
        // The items are updated in place: a real server does not let a click handler open inventories.
        menu.refresh(player);
    }
}
