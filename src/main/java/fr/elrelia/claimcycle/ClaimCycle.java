/*
 * Bootstraps the plugin: on enable it migrates old data, refreshes the config file, builds the
 * managers in dependency order, registers the command and listeners, and schedules a periodic
 * playtime checkpoint. On disable it stops the tracker and saves player data. The getters hand the
 * shared manager instances to the command, menu and tracker classes.
 */
package fr.elrelia.claimcycle;

import fr.elrelia.claimcycle.command.ClaimCycleCommand;
import fr.elrelia.claimcycle.data.PlayerDataManager;
import fr.elrelia.claimcycle.gui.RewardsMenuListener;
import fr.elrelia.claimcycle.language.LanguageManager;
import fr.elrelia.claimcycle.migration.LegacyDataMigrator;
import fr.elrelia.claimcycle.playtime.PlaytimeTracker;
import fr.elrelia.claimcycle.reward.RewardManager;

import java.util.Objects;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin entry point.
 *
 * <p>The class only wires managers together and exposes getters used by the command, menu and
 * tracker classes.</p>
 */
public final class ClaimCycle extends JavaPlugin
{
    /**
     * Assigned only in onEnable, so each stays null if enabling stops before its assignment;
     * onDisable checks for that.
     */
    private LanguageManager languageManager;
    private PlayerDataManager playerDataManager;
    private PlaytimeTracker playtimeTracker;
    private RewardManager rewardManager;

    @Override
    public void onEnable()
    {
        // Migrate legacy data before reading any file.
        LegacyDataMigrator.migrate(this);

        // Writes the bundled config.yml only if none exists, then merges any missing default keys
        // into the loaded config and writes the result back.
        saveDefaultConfig();
        getConfig().options().copyDefaults(true);
        saveConfig();

        // Construction order follows the constructor arguments: the tracker needs the data
        // manager, and the reward manager needs both before it loads rewards.
        this.languageManager = new LanguageManager(this);
        this.playerDataManager = new PlayerDataManager(this);
        this.playtimeTracker = new PlaytimeTracker(this, playerDataManager);
        this.rewardManager = new RewardManager(this, playerDataManager, playtimeTracker);
        this.rewardManager.reload();

        ClaimCycleCommand commandHandler = new ClaimCycleCommand(this);
        // Fails fast with a NullPointerException if plugin.yml declares no "claimcycle" command.
        PluginCommand command = Objects.requireNonNull(getCommand("claimcycle"));
        command.setExecutor(commandHandler);
        command.setTabCompleter(commandHandler);

        getServer().getPluginManager().registerEvents(playtimeTracker, this);
        getServer().getPluginManager().registerEvents(new RewardsMenuListener(this), this);

        playtimeTracker.startExistingSessions();
        // Delay and period are both 600 ticks (20 ticks × 30), which is 30 seconds at the normal
        // 20 ticks per second.
        getServer().getScheduler().runTaskTimer(this, playtimeTracker::checkpointAll, 20L * 30, 20L * 30);

        getLogger().info("ClaimCycle enabled!");
        getLogger().info("Loaded rewards: " + rewardManager.getEnabledRewards().size());
    }

    @Override
    public void onDisable()
    {
        // The tracker is shut down before player data is saved; each step is skipped if its
        // manager was never created.
        if (playtimeTracker != null)
        {
            playtimeTracker.shutdown();
        }
        if (playerDataManager != null)
        {
            playerDataManager.save();
        }
        getLogger().info("ClaimCycle disabled!");
    }

    public LanguageManager getLanguageManager()
    {
        return languageManager;
    }

    public PlayerDataManager getPlayerDataManager()
    {
        return playerDataManager;
    }

    public PlaytimeTracker getPlaytimeTracker()
    {
        return playtimeTracker;
    }

    public RewardManager getRewardManager()
    {
        return rewardManager;
    }
}
