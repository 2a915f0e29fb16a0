package fr.elrelia.claimcycle.migration;

import fr.elrelia.claimcycle.ClaimCycle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Level;
import java.util.stream.Stream;

/**
 * The plugin was once named DailyRewards. On the first start under its new name, the legacy folder
 * beside it is copied into the plugin folder, so its config, rewards and player data are read from
 * there. The legacy folder is left as it was.
 */
public final class LegacyDataMigrator {
    private static final String LEGACY_NAME = "DailyRewards";

    private LegacyDataMigrator() {
    }

    public static void migrate(ClaimCycle plugin) {
        Path target = plugin.getDataFolder().toPath();
        Path legacy = new File(plugin.getDataFolder().getParentFile(), LEGACY_NAME).toPath();
        // The copy runs only while the plugin folder does not exist and the legacy folder does.
        if (Files.exists(target) || !Files.isDirectory(legacy)) return;
        // Folders come before what they hold, so each copy finds its folder made.
        try (Stream<Path> sources = Files.walk(legacy)) {
            for (Path source : (Iterable<Path>) sources::iterator) {
                // The first path walked is the legacy folder itself; its relative path is empty,
                // so this step creates the plugin folder.
                Path copy = target.resolve(legacy.relativize(source).toString());
                if (Files.isDirectory(source)) {
                    Files.createDirectories(copy);
                } else {
                    // Nothing is overwritten here, since the target tree starts empty.
                    Files.copy(source, copy);
                    plugin.getLogger().info("Migrated legacy file " + legacy.relativize(source));
                }
            }
        } catch (IOException exception) {
            plugin.getLogger().log(Level.SEVERE, "Unable to migrate legacy data from " + legacy, exception);
        }
    }
}
