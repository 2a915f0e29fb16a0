package fr.elrelia.claimcycle.language;

import fr.elrelia.claimcycle.ClaimCycle;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Messages of the active language, read from lang/<language>.yml in the plugin folder. The
 * language names are the ones the reward files use: anglais (English) and francais (French).
 */
public final class LanguageManager {
    /**
     * The first name is the fallback for an unknown or missing setting.
     */
    private static final List<String> LANGUAGES = List.of("anglais", "francais");

    private final ClaimCycle plugin;
    private String language;
    private YamlConfiguration messages;

    public LanguageManager(ClaimCycle plugin) {
        this.plugin = plugin;
        reload();
    }

    /**
     * Rereads the language from the config and its file. The bundled files are written first, so
     * an admin can edit them.
     */
    public void reload() {
        for (String name : LANGUAGES) {
            // Existing files are skipped, so an admin's edits are never overwritten.
            if (!new File(plugin.getDataFolder(), "lang/" + name + ".yml").exists()) {
                plugin.saveResource("lang/" + name + ".yml", false);
            }
        }
        // Locale.ROOT keeps the lowercasing the same whatever the server's default locale is.
        String configured = plugin.getConfig().getString("language", "anglais").toLowerCase(Locale.ROOT);
        // An unknown name quietly falls back to anglais.
        language = LANGUAGES.contains(configured) ? configured : "anglais";
        messages = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "lang/" + language + ".yml"));
    }

    /**
     * Accepts either name in any case and stores it in config.yml, so it outlasts a reload and a
     * restart; returns false for any other word.
     */
    public boolean setLanguage(String name) {
        String value = name.toLowerCase(Locale.ROOT);
        if (!LANGUAGES.contains(value)) return false;
        plugin.getConfig().set("language", value);
        plugin.saveConfig();
        // reload reads the value just set in the in-memory config.
        reload();
        return true;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isFrench() {
        return language.equals("francais");
    }

    public String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Replacements come in placeholder and value pairs. Values are put in after the colours, so
     * an & in a value stays as written. A key the file lacks comes back as the key itself.
     */
    public String get(String key, String... replacements) {
        String message = color(messages.getString(key, key));
        // A trailing placeholder without a value is ignored. Example: get("menu.remaining",
        // "%time%", "5s").
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            message = message.replace(replacements[i], replacements[i + 1]);
        }
        return message;
    }

    public void sendList(CommandSender sender, String key) {
        // A missing key sends nothing.
        for (String line : messages.getStringList(key)) {
            sender.sendMessage(color(line));
        }
    }

    // Example: 3725 gives "1h 2m 5s" in English. Leading zero parts are left out, later ones kept.
    public String formatDuration(long seconds) {
        // Hours, minutes and seconds are kept within a day, an hour and a minute: 90061 seconds
        // gives 1 day, 1 hour, 1 minute and 1 second.
        long[] parts = {seconds / 86_400L, seconds / 3600L % 24L, seconds / 60L % 60L, seconds % 60L};
        String[] units = {"days", "hours", "minutes", "seconds"};
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            // The seconds part is always written, so 0 still gives a seconds part, and 60 gives
            // minutes 1 and seconds 0.
            if (output.length() == 0 && parts[i] == 0L && i < parts.length - 1) continue;
            if (output.length() > 0) output.append(' ');
            // Each unit's label comes from time.<unit>, with the unit's own word when the file
            // lacks it.
            output.append(parts[i]).append(messages.getString("time." + units[i], units[i]));
        }
        return output.toString();
    }
}
