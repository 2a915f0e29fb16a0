/*
 * Checks the plugin's first start: the bundled files and default rewards appear, and a legacy
 * DailyRewards folder is taken over without being changed.
 */
package fr.elrelia.claimcycle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class ClaimCycleTest extends ServerTest {

    @Test
    void startsFromPluginYml() {
        for (String name : List.of("config.yml", "rewards.yml", "lang/anglais.yml", "lang/francais.yml")) {
            assertTrue(file(name).isFile(), name);
        }
        assertEquals(List.of("daily", "vip"), plugin.getRewardManager().getRewardIds());
        assertEquals(message("messages.players-only"), console("/claimcycle"));
    }

    @Test
    void firstStartTakesLegacyFolder() throws Exception {
        // The server is stopped and pointed at a fresh folder, because migration only runs when
        // the plugin's own folder does not exist yet.
        server.stop();
        folder = new File(folder, "legacy-server");
        File legacy = new File(folder, "plugins/DailyRewards");
        legacy.mkdirs();
        String rewards = "rewards:\n  old:\n    timer: {type: real-time, amount: 2, unit: hours}\n";
        Files.writeString(new File(legacy, "rewards.yml").toPath(), rewards);
        start();
        assertEquals(List.of("old"), plugin.getRewardManager().getRewardIds());
        assertEquals(rewards, Files.readString(new File(legacy, "rewards.yml").toPath()));
        // The legacy folder still holds just the one file: the copy went into the plugin folder,
        // not back into the legacy one.
        assertEquals(List.of("rewards.yml"), List.of(legacy.list()));
    }
}
