/*
 * Drives each admin subcommand from the console, with English and French words, and checks three
 * things: the reply message, what rewards.yml then holds, and the reward the manager has loaded.
 * The last test sends bad input of each kind and proves the file is left byte for byte as it was.
 */
package fr.elrelia.claimcycle.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.elrelia.claimcycle.ServerTest;
import fr.elrelia.claimcycle.reward.RewardDefinition;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

class ClaimCycleCommandTest extends ServerTest {

    private String updated(String id) {
        return message("messages.reward-updated", "%reward%", id);
    }

    private RewardDefinition reward(String id) {
        return plugin.getRewardManager().getReward(id);
    }

    @Test
    void listsRewards() {
        assertEquals(message("messages.reward-list", "%rewards%", "daily, vip"), console("claimcycle reward list"));
    }

    @Test
    void createsReward() {
        // The id is lowercased, Weekly becoming weekly, and the new reward gets a default display
        // name built from it.
        assertEquals(message("messages.reward-created", "%reward%", "weekly"), console("claimcycle reward create Weekly"));
        assertEquals("&6weekly", saved("weekly").getString("display.name.anglais"));
        assertTrue(reward("weekly").isEnabled());
    }

    @Test
    void deletesReward() {
        // French subcommand words and an uppercase id both work: VIP matches vip.
        assertEquals(message("messages.reward-deleted", "%reward%", "vip"), console("claimcycle recompense supprimer VIP"));
        assertNull(saved("vip"));
        assertNull(reward("vip"));
    }

    @Test
    void setsIcon() {
        // A namespaced key is accepted and stored as the plain material name.
        assertEquals(updated("daily"), console("claimcycle reward icon daily minecraft:emerald"));
        assertEquals("EMERALD", saved("daily").getString("display.material"));
        assertEquals(Material.EMERALD, reward("daily").getIcon());
    }

    @Test
    void namesRewardInActiveLanguage() {
        // Names are written under the active language only, so the English name survives a French
        // rename.
        console("claimcycle language francais");
        assertEquals(updated("daily"), console("claimcycle reward name daily Cadeau du jour"));
        assertEquals("Cadeau du jour", saved("daily").getString("display.name.francais"));
        assertEquals("&6Daily reward", saved("daily").getString("display.name.anglais"));
    }

    @Test
    void disablesAndEnablesReward() {
        assertEquals(updated("daily"), console("claimcycle reward disable daily"));
        assertFalse(saved("daily").getBoolean("enabled", true));
        assertEquals(List.of("vip"), plugin.getRewardManager().getEnabledRewards().stream().map(RewardDefinition::getId).toList());
        // The French word for the enable subcommand is accepted too.
        console("claimcycle reward activer daily");
        assertTrue(reward("daily").isEnabled());
    }

    @Test
    void setsTimer() {
        // French type, unit and mode words are stored in English in the file; 3 hours gives 3 ×
        // 3600 = 10800 seconds.
        assertEquals(updated("daily"), console("claimcycle reward timer daily temps-de-jeu 3 heures consecutif"));
        assertEquals("hours", saved("daily").getString("timer.unit"));
        assertEquals(RewardDefinition.TimerType.PLAYTIME, reward("daily").getTimerType());
        assertEquals(RewardDefinition.PlaytimeMode.CONSECUTIVE, reward("daily").getPlaytimeMode());
        assertEquals(10_800L, reward("daily").getDurationSeconds());
    }

    @Test
    void setsAndClearsPermission() {
        assertEquals(message("messages.reward-permission-updated", "%reward%", "daily", "%permission%", "claimcycle.daily"),
                console("claimcycle reward permission daily claimcycle.daily"));
        assertEquals("claimcycle.daily", reward("daily").getPermission());
        // none clears the permission, which is stored as an empty string, and the reply shows the
        // public text instead of a node.
        assertEquals(message("messages.reward-permission-updated", "%reward%", "vip", "%permission%", message("messages.public")),
                console("claimcycle reward permission vip none"));
        assertEquals("", saved("vip").getString("permission"));
    }

    @Test
    void addsItem() {
        // daily already gives one item, so the new one is the second: key 2 in the file, index 1
        // in getItems. The amount of 100 is kept as given.
        assertEquals(message("messages.reward-item-added", "%reward%", "daily"), console("claimcycle reward additem daily diamond 100"));
        assertEquals("DIAMOND", saved("daily").getString("give.items.2.material"));
        assertEquals(100, reward("daily").getItems().get(1).getAmount());
    }

    @Test
    void addsCommand() {
        // The words after the reward id are joined into one command, with %player% left as
        // written, and appended after the existing command.
        assertEquals(message("messages.reward-command-added", "%reward%", "daily"),
                console("claimcycle reward addcommand daily give %player% diamond 1"));
        assertEquals(List.of("say %player% claimed the daily reward", "give %player% diamond 1"), reward("daily").getCommands());
    }

    @Test
    void reloadReadsRewardsEditedByHand() throws Exception {
        // writeRewards replaces the whole file, so after the reload only hourly exists; one hour
        // is 3600 seconds.
        writeRewards("rewards:\n  hourly:\n    timer: {type: real-time, amount: 1, unit: hours}\n");
        assertEquals(message("messages.config-reloaded"), last(server.getConsoleSender()));
        assertEquals(3600L, reward("hourly").getDurationSeconds());
        assertEquals(List.of("hourly"), plugin.getRewardManager().getRewardIds());
    }

    @Test
    void completesForAdminsOnly() {
        StandInPlayer admin = server.join("Admin", true);
        // Subcommands come back sorted and completion narrows by prefix. Materials are offered by
        // their upper-case names, and after a playtime timer's unit the two modes are offered.
        assertEquals(List.of("lang", "language", "reload", "reward"), server.tabComplete(admin, "claimcycle "));
        assertEquals(List.of("timer"), server.tabComplete(admin, "claimcycle reward ti"));
        assertEquals(List.of("daily"), server.tabComplete(admin, "claimcycle reward delete d"));
        assertEquals(List.of("DIAMOND"), server.tabComplete(admin, "claimcycle reward icon daily dia"));
        assertEquals(List.of("cumulative", "consecutive"), server.tabComplete(admin, "claimcycle reward timer daily playtime 1 hours "));
        console("claimcycle language francais");
        // After switching language the same position offers the French words, and the cc alias
        // completes like claimcycle; a player who is not an operator gets nothing.
        assertEquals(List.of("lang", "langue", "recharger", "recompense"), server.tabComplete(admin, "cc "));
        assertEquals(List.of(), server.tabComplete(server.join("Alex", false), "claimcycle "));
    }

    @Test
    void refusesBadInputAndChangesNothing() throws Exception {
        String before = Files.readString(file("rewards.yml").toPath());
        StandInPlayer alex = server.join("Alex", false);
        // Alex is not an operator, so he is refused before anything else is checked.
        server.console("Alex: /claimcycle reward create weekly");
        assertEquals(message("messages.no-permission"), last(alex));
        // A dot is refused in an id, and DAILY clashes with daily since ids are compared
        // lowercased.
        assertEquals(message("messages.invalid-reward-id"), console("claimcycle reward create week.ly"));
        assertEquals(message("messages.reward-already-exists"), console("claimcycle reward create DAILY"));
        assertEquals(message("messages.unknown-reward", "%reward%", "nope"), console("claimcycle reward icon nope diamond"));
        assertEquals(message("messages.unknown-reward", "%reward%", "nope"), console("claimcycle reward delete nope"));
        assertEquals(message("messages.invalid-material"), console("claimcycle reward icon daily water"));
        assertEquals(message("messages.invalid-material"), console("claimcycle reward additem daily nothing 1"));
        // Both a non-number and zero count as invalid amounts.
        assertEquals(message("messages.invalid-number"), console("claimcycle reward additem daily diamond many"));
        assertEquals(message("messages.invalid-number"), console("claimcycle reward additem daily diamond 0"));
        assertEquals(message("messages.invalid-number"), console("claimcycle reward timer daily real-time x days"));
        // weeks is no known unit and sometimes is no known mode; a playtime timer without a mode
        // gets its own message.
        assertEquals(message("messages.invalid-timer"), console("claimcycle reward timer daily real-time 1 weeks"));
        assertEquals(message("messages.invalid-timer"), console("claimcycle reward timer daily playtime 1 hours sometimes"));
        assertEquals(message("messages.playtime-mode-required"), console("claimcycle reward timer daily playtime 1 hours"));
        // None of the refused commands wrote to rewards.yml.
        assertEquals(before, Files.readString(file("rewards.yml").toPath()));
    }
}
