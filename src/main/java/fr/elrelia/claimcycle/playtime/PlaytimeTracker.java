package fr.elrelia.claimcycle.playtime;

import fr.elrelia.claimcycle.ClaimCycle;
import fr.elrelia.claimcycle.data.PlayerDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Holds a session for each online player. A session's time goes into the stored playtime at each
 * checkpoint and when it closes; sessionStarts keeps its start for consecutive playtime.
 */
public final class PlaytimeTracker implements Listener {
    private final PlayerDataManager data;
    /**
     * Session starts never move while a player is online; checkpoints do.
     */
    private final Map<UUID, Long> sessionStarts = new HashMap<>();
    /** Up to when each open session's time is already in the stored playtime. */
    private final Map<UUID, Long> checkpoints = new HashMap<>();

    public PlaytimeTracker(ClaimCycle plugin, PlayerDataManager data) {
        this.data = data;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        start(event.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Closing first puts the session's last whole seconds into memory, so the save writes
        // them.
        close(event.getPlayer().getUniqueId());
        data.save();
    }

    public void startExistingSessions() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            start(player.getUniqueId());
        }
    }

    public void checkpointAll() {
        // checkpoint changes only the checkpoints map, so iterating sessionStarts stays valid.
        for (UUID uuid : sessionStarts.keySet()) {
            checkpoint(uuid);
        }
        data.save();
    }

    // Closes every session; the caller saves.
    public void shutdown() {
        // The keys are copied because close removes them from sessionStarts during the loop.
        for (UUID uuid : List.copyOf(sessionStarts.keySet())) {
            close(uuid);
        }
    }

    public long getTotalPlaytimeSeconds(UUID uuid) {
        Long checkpoint = checkpoints.get(uuid);
        // An offline player has no checkpoint and gets only the stored total.
        long unsaved = checkpoint == null ? 0L : (System.currentTimeMillis() - checkpoint) / 1000L;
        return data.getPlaytimeSeconds(uuid) + unsaved;
    }

    // Unbroken playtime since the later of the session's start and the last claim; 0 when offline.
    public long getConsecutiveElapsedSeconds(UUID uuid, long lastClaimMillis) {
        Long start = sessionStarts.get(uuid);
        if (start == null) return 0L;
        // A claim made during the session restarts the count. The max with 0 keeps a last claim
        // later than now from giving a negative count.
        return Math.max(0L, (System.currentTimeMillis() - Math.max(start, lastClaimMillis)) / 1000L);
    }

    private void start(UUID uuid) {
        long now = System.currentTimeMillis();
        // A rejoin starts both values over, which resets consecutive playtime.
        sessionStarts.put(uuid, now);
        checkpoints.put(uuid, now);
    }

    // Only whole seconds are stored; the checkpoint moves by as much, so the rest carries over.
    private void checkpoint(UUID uuid) {
        // Example: 2.7 s since the checkpoint stores 2 s and moves the checkpoint by 2000 ms; the
        // 0.7 s counts at the next one.
        long seconds = (System.currentTimeMillis() - checkpoints.get(uuid)) / 1000L;
        data.addPlaytimeSeconds(uuid, seconds);
        checkpoints.put(uuid, checkpoints.get(uuid) + seconds * 1000L);
    }

    private void close(UUID uuid) {
        checkpoint(uuid);
        sessionStarts.remove(uuid);
        checkpoints.remove(uuid);
    }
}
