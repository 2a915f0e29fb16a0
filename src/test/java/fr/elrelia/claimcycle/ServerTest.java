package fr.elrelia.claimcycle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInPlayer;
import standin.StandInSender;
import standin.StandInServer;

/**
 * Starts the plugin as a server does, through the stand-in server and plugin.yml, in a folder of
 * its own for each test.
 */
public abstract class ServerTest {
    /**
     * Each test gets an empty folder of its own.
     */
    @TempDir
    protected File folder;
    protected StandInServer server;
    protected ClaimCycle plugin;

    @BeforeEach
    protected void start() throws Exception {
        server = new StandInServer(folder);
        plugin = (ClaimCycle) server.load();
    }

    @AfterEach
    protected void stop() {
        server.stop();
    }

    /**
     * The folder is kept, so only what reached the disk survives.
     */
    protected void restart() throws Exception {
        server.stop();
        start();
    }

    protected File file(String name) {
        return new File(folder, "plugins/ClaimCycle/" + name);
    }

    /** Runs a console line and returns the last message that the console then holds. */
    protected String console(String line) {
        server.console(line);
        return last(server.getConsoleSender());
    }

    protected static String last(Object sender) {
        List<String> messages = ((StandInSender) sender).messages;
        // Null when the sender holds no messages.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    protected String message(String key, String... replacements) {
        // Uses the active language, so expected texts follow a language change.
        return plugin.getLanguageManager().get(key, replacements);
    }

    protected ConfigurationSection saved(String rewardId) {
        // Reads the file on disk, so it checks what was saved; null when the reward is absent.
        return YamlConfiguration.loadConfiguration(file("rewards.yml")).getConfigurationSection("rewards." + rewardId);
    }

    /** Writes rewards.yml by hand, as an admin would, and reloads. */
    protected void writeRewards(String yaml) throws IOException {
        Files.writeString(file("rewards.yml").toPath(), yaml);
        // The reload line leaves its own reply as the console's last message.
        console("claimcycle reload");
    }

    /** Joins an operator with the two hours of playtime that the cumulative vip reward needs. */
    protected StandInPlayer joinWithVipPlaytime() {
        StandInPlayer player = server.join("Alex", true);
        // The first look sets the reward's baseline at his playtime then.
        assertEquals(7200L, plugin.getRewardManager().getRemainingSeconds(player, plugin.getRewardManager().getReward("vip")));
        // The baseline stands at 0, so these 7200 seconds make the reward ready.
        plugin.getPlayerDataManager().addPlaytimeSeconds(player.getUniqueId(), 7200L);
        return player;
    }
}
