/*
 * Opens the rewards menu as a player and clicks in it. The tests check what the icons show, which
 * rewards a permission reveals, that a claim pays out once and then waits, and who may open the
 * menu at all.
 */
package fr.elrelia.claimcycle.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.elrelia.claimcycle.ServerTest;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

class RewardsMenuTest extends ServerTest {

    @Test
    void showsOnlyAccessibleRewardsWithTheirState() {
        StandInPlayer alex = server.join("Alex", false);
        server.console("Alex: /claimcycle");
        Inventory menu = alex.getOpenInventory();
        // One visible reward needs one row: (1 + 8) / 9 = 1, so 9 slots.
        assertEquals(9, menu.getSize());
        assertEquals(Material.CHEST, menu.getItem(0).getType());
        // The & colour codes from rewards.yml come back as section-sign codes.
        assertEquals("\u00A76Daily reward", menu.getItem(0).getItemMeta().getDisplayName());
        assertEquals(List.of("\u00A77A gift every day.", message("menu.ready")), menu.getItem(0).getItemMeta().getLore());
        assertNull(menu.getItem(1));

        // With this permission vip also shows; its first look sets the baseline, so all of its two
        // hours, 7200 seconds, remain.
        server.console("perm Alex dailyrewards.vip");
        server.console("Alex: /claimcycle");
        List<String> lore = alex.getOpenInventory().getItem(1).getItemMeta().getLore();
        assertEquals(message("menu.remaining", "%time%", "2h 0m 0s"), lore.get(lore.size() - 1));
    }

    @Test
    void clickClaimsAReadyRewardOnly() {
        StandInPlayer alex = server.join("Alex", false);
        server.console("Alex: /claimcycle");
        // The click is cancelled and the icon stays, yet the reward is paid: 16 bread and one
        // console command.
        assertTrue(server.click(alex, 0).isCancelled());
        assertEquals(Material.CHEST, alex.getOpenInventory().getItem(0).getType());
        assertEquals("BREAD x16", alex.getInventory().getItem(0).toString());
        assertNull(alex.getInventory().getItem(1));
        assertEquals(List.of("say Alex claimed the daily reward"), server.otherCommands);
        assertEquals(message("messages.reward-claimed", "%reward%", "\u00A76Daily reward"), last(alex));
        List<String> lore = alex.getOpenInventory().getItem(0).getItemMeta().getLore();
        // The same open menu is refreshed in place, and daily's last lore line now counts down.
        assertTrue(lore.get(1).startsWith(message("menu.remaining", "%time%", "")));

        // A second click pays nothing more and only sends the not-ready message.
        server.click(alex, 0);
        assertEquals("BREAD x16", alex.getInventory().getItem(0).toString());
        assertEquals(1, server.otherCommands.size());
        assertTrue(last(alex).startsWith("\u00A7c\u00A76Daily reward \u00A7cis not ready yet: "));
    }

    @Test
    void menuNeedsAPlayerWithUsePermission() {
        assertEquals(message("messages.players-only"), console("claimcycle"));
        StandInPlayer alex = server.join("Alex", false);
        // Without claimcycle.use no menu opens, even for a player.
        server.console("perm Alex claimcycle.use false");
        server.console("Alex: /claimcycle");
        assertNull(alex.getOpenInventory());
        assertEquals(message("messages.no-permission"), last(alex));
    }
}
