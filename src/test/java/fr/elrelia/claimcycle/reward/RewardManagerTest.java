/*
 * Tests how RewardManager loads reward definitions, edits them and handles claims, and reads the
 * warnings it logs through a handler attached to the plug-in's logger for each test. Ids must be
 * lower case when loaded but are matched in any case when edited. A reward keeps at most 32
 * commands, and a claim whose player data cannot be saved gives nothing and starts no cooldown.
 */
package fr.elrelia.claimcycle.reward;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.elrelia.claimcycle.ServerTest;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

class RewardManagerTest extends ServerTest {
    /**
     * Messages of every record the logger publishes while a test runs; JUnit makes a new test
     * instance per method by default, so the list starts empty each time.
     */
    private final List<String> warnings = new ArrayList<>();
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            warnings.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeEach
    void listen() {
        plugin.getLogger().addHandler(handler);
    }

    @AfterEach
    void unlisten() {
        // Detached so that this handler stops collecting records once its test ends.
        plugin.getLogger().removeHandler(handler);
    }

    /**
     * Builds one reward entry in YAML, indented to sit under rewards:, whose give.commands list
     * runs from say 1 to say count; withCommands("x", 2) gives the lines - say 1 and - say 2.
     */
    private static String withCommands(String id, int count) {
        StringBuilder yaml = new StringBuilder("  " + id + ":\n    give:\n      commands:\n");
        for (int i = 1; i <= count; i++) {
            yaml.append("        - say ").append(i).append('\n');
        }
        return yaml.toString();
    }

    @Test
    void capitalisedKeyIsRefusedOnLoad() throws Exception {
        writeRewards("rewards:\n  Weekly: {}\n  monthly: {}\n");
        // Weekly is dropped rather than lower-cased, while the valid entry beside it still loads.
        assertEquals(List.of("monthly"), plugin.getRewardManager().getRewardIds());
        assertTrue(warnings.contains("Invalid reward id: Weekly. Use only a-z, 0-9, _ and -."));
    }

    @Test
    void mixedCaseIdEditsTheRewardItFinds() {
        RewardManager rewards = plugin.getRewardManager();
        assertTrue(rewards.setPermission("Daily", "claimcycle.x"));
        assertTrue(rewards.setEnabled("DAILY", false));
        // No Daily or DAILY entry was added; both edits reached the existing daily reward.
        assertEquals(List.of("daily", "vip"), rewards.getRewardIds());
        assertEquals("claimcycle.x", rewards.getReward("daily").getPermission());
        assertFalse(rewards.getReward("daily").isEnabled());
    }

    @Test
    void commandLimitWarnsOnlyPastThirtyTwo() throws Exception {
        writeRewards("rewards:\n" + withCommands("full", 32) + withCommands("over", 33));
        RewardManager rewards = plugin.getRewardManager();
        assertEquals(32, rewards.getReward("full").getCommands().size());
        assertEquals(32, rewards.getReward("over").getCommands().size());
        // The 33rd command is cut, so the last one kept is say 32 at index 31.
        assertEquals("say 32", rewards.getReward("over").getCommands().get(31));
        assertTrue(warnings.contains("Reward over has more than 32 commands. Extra commands were ignored."));
        // Exactly 32 commands is within the limit and logs nothing about full.
        assertFalse(warnings.stream().anyMatch(warning -> warning.startsWith("Reward full")));
    }

    @Test
    void claimWhoseSaveFailsLeavesTheRewardReady() {
        StandInPlayer alex = joinWithVipPlaytime();
        RewardManager rewards = plugin.getRewardManager();
        file("playerdata.yml").delete();
        // A directory in place of playerdata.yml makes every attempt to write that file fail.
        file("playerdata.yml").mkdir();

        assertFalse(rewards.claim(alex, rewards.getReward("daily")));
        assertFalse(rewards.claim(alex, rewards.getReward("vip")));
        // Neither reward is left on cooldown, no item reached the first slot and no other command
        // ran, so nothing of either claim remains.
        assertEquals(0L, rewards.getRemainingSeconds(alex, rewards.getReward("daily")));
        assertEquals(0L, rewards.getRemainingSeconds(alex, rewards.getReward("vip")));
        assertNull(alex.getInventory().getItem(0));
        assertTrue(server.otherCommands.isEmpty());
    }
}
