/*
 * Checks what playerdata.yml keeps across quits and restarts. Claim times persist until the reward
 * is deleted, and total playtime is written at quit and at checkpoints. The baseline makes a
 * cumulative reward wait its full playtime again.
 */
package fr.elrelia.claimcycle.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.elrelia.claimcycle.ServerTest;
import fr.elrelia.claimcycle.playtime.PlaytimeTracker;
import fr.elrelia.claimcycle.reward.RewardManager;

import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

class PlayerDataTest extends ServerTest {

    private long storedPlaytime(UUID uuid) {
        // Reads the file on disk rather than memory; -1 tells a missing key apart from a stored 0.
        return YamlConfiguration.loadConfiguration(file("playerdata.yml")).getLong("players." + uuid + ".playtime", -1L);
    }

    @Test
    void claimOutlastsRestartUntilTheRewardIsDeleted() throws Exception {
        server.join("Alex", false);
        server.console("Alex: /claimcycle");
        // Clicking slot 0 of the menu claims daily, the first reward Alex can see.
        server.console("click Alex 0");
        restart();
        StandInPlayer alex = server.join("Alex", false);
        RewardManager rewards = plugin.getRewardManager();
        assertTrue(rewards.getRemainingSeconds(alex, rewards.getReward("daily")) > 0L);

        // Deleting clears every player's claim of daily and saves at once, so the reward created
        // again under that id is ready after the restart.
        console("claimcycle reward delete daily");
        console("claimcycle reward create daily");
        restart();
        alex = server.join("Alex", false);
        assertEquals(0L, rewards.getRemainingSeconds(alex, plugin.getRewardManager().getReward("daily")));
    }

    @Test
    void playtimeAddsUpWhileConsecutiveTimeResetsOnQuit() throws Exception {
        UUID uuid = server.join("Alex", false).getUniqueId();
        PlaytimeTracker tracker = plugin.getPlaytimeTracker();
        plugin.getPlayerDataManager().addPlaytimeSeconds(uuid, 100L);
        Thread.sleep(1100L);
        assertTrue(tracker.getConsecutiveElapsedSeconds(uuid, 0L) >= 1L);
        // A last claim made now is later than the session start, so no consecutive time counts
        // yet.
        assertEquals(0L, tracker.getConsecutiveElapsedSeconds(uuid, System.currentTimeMillis()));
        server.quit("Alex");
        // Quitting closes the session and saves, so the file holds the 100 seconds plus at least
        // the one second slept.
        long afterQuit = storedPlaytime(uuid);
        assertTrue(afterQuit > 100L);
        // With no open session, consecutive time is 0 whatever the last claim.
        assertEquals(0L, tracker.getConsecutiveElapsedSeconds(uuid, 0L));

        server.join("Alex", false);
        assertEquals(0L, tracker.getConsecutiveElapsedSeconds(uuid, 0L));
        Thread.sleep(1100L);
        // The file does not change after 599 ticks but does at the 600th, so a checkpoint is
        // written at that tick and not before.
        server.tick(599L);
        assertEquals(afterQuit, storedPlaytime(uuid));
        server.tick(1L);
        long afterCheckpoint = storedPlaytime(uuid);
        assertTrue(afterCheckpoint > afterQuit);
        restart();
        assertTrue(plugin.getPlaytimeTracker().getTotalPlaytimeSeconds(uuid) >= afterCheckpoint);
        assertEquals(storedPlaytime(uuid), plugin.getPlaytimeTracker().getTotalPlaytimeSeconds(uuid));
    }

    @Test
    void cumulativeRewardIsReadyAfterItsPlaytime() {
        StandInPlayer alex = joinWithVipPlaytime();
        RewardManager rewards = plugin.getRewardManager();
        assertTrue(rewards.claim(alex, rewards.getReward("vip")));
        // Claiming resets the baseline to the current playtime, so the full 7200 seconds are due
        // again.
        assertEquals(7200L, rewards.getRemainingSeconds(alex, rewards.getReward("vip")));
    }
}
