/*
 * Stores per-player reward state in one YAML file that is read once, at construction, and then
 * served from memory. Claim times and playtime baselines are keyed by reward id, next to one
 * running playtime total per player. Setters only change the in-memory config.
 * clearRewardForEveryone is the one method here that writes the file itself, while the playtime
 * code calls save on quit and at checkpoints.
 */
package fr.elrelia.claimcycle.data;

import fr.elrelia.claimcycle.ClaimCycle;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Each player's claim times, cumulative-playtime baselines and total playtime, kept in
 * playerdata.yml under players.<uuid>. Changes stay in memory until save.
 */
public final class PlayerDataManager {
    private final ClaimCycle plugin;
    private final File file;
    private final YamlConfiguration config;

    public PlayerDataManager(ClaimCycle plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "playerdata.yml");
        // A missing file loads as an empty configuration, so on first start every getter returns
        // its default.
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    // 0 when the reward was never claimed.
    public long getLastClaimMillis(UUID uuid, String rewardId) {
        return config.getLong(path(uuid, "claims", rewardId), 0L);
    }

    public void setLastClaimMillis(UUID uuid, String rewardId, long millis) {
        config.set(path(uuid, "claims", rewardId), millis);
    }

    public boolean hasPlaytimeBaseline(UUID uuid, String rewardId) {
        // This check is needed because getPlaytimeBaseline reads an absent baseline as 0, the same
        // value as a baseline taken at zero playtime.
        return config.contains(path(uuid, "baselines", rewardId));
    }

    public long getPlaytimeBaseline(UUID uuid, String rewardId) {
        return config.getLong(path(uuid, "baselines", rewardId), 0L);
    }

    public void setPlaytimeBaseline(UUID uuid, String rewardId, long playtimeSeconds) {
        config.set(path(uuid, "baselines", rewardId), playtimeSeconds);
    }

    public long getPlaytimeSeconds(UUID uuid) {
        return config.getLong("players." + uuid + ".playtime", 0L);
    }

    public void addPlaytimeSeconds(UUID uuid, long seconds) {
        // Adds to the in-memory total: 100 stored plus 30 gives 130, which reaches disk only at
        // the next save.
        config.set("players." + uuid + ".playtime", getPlaytimeSeconds(uuid) + seconds);
    }

    // Saved at once, so a reward created again under the same id starts fresh even after a crash.
    public void clearRewardForEveryone(String rewardId) {
        ConfigurationSection players = config.getConfigurationSection("players");
        // No players section means nothing was ever stored, so there is nothing to clear and the
        // file is not written.
        if (players == null) return;
        for (String uuid : players.getKeys(false)) {
            // Setting null removes the key, while the player's playtime and other rewards' entries
            // stay.
            players.set(uuid + ".claims." + rewardId, null);
            players.set(uuid + ".baselines." + rewardId, null);
        }
        save();
    }

    public boolean save() {
        try {
            config.save(file);
            return true;
        } catch (IOException exception) {
            plugin.getLogger().log(Level.SEVERE, "Unable to save playerdata.yml", exception);
            return false;
        }
    }

    private static String path(UUID uuid, String kind, String rewardId) {
        // The config splits paths at dots, so a reward id must not contain one; the command tests
        // show such ids refused at creation.
        return "players." + uuid + "." + kind + "." + rewardId;
    }
}
