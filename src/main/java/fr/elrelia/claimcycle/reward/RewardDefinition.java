/*
 * Holds one reward as read from configuration: whether it is enabled, the permission it needs, its
 * icon, its English and French names and lore, how its cooldown is timed, and the items and
 * commands it hands out. Every field is final, and the constructor copies each list, so later
 * changes to the caller's lists do not reach the definition; the getters hand back those internal
 * copies directly. The nested enums choose between wall-clock and playtime timing and, for
 * playtime, between cumulative and consecutive counting. The nested item pairs a material with a
 * total amount that may exceed one stack.
 */
package fr.elrelia.claimcycle.reward;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public final class RewardDefinition {

    public enum TimerType {
        REAL_TIME,
        PLAYTIME
    }

    public enum PlaytimeMode {
        CUMULATIVE,
        CONSECUTIVE
    }

    public static final class RewardItem {

        private final Material material;
        private final int amount;

        public RewardItem(Material material, int amount) {
            this.material = material;
            this.amount = amount;
        }

        public Material getMaterial() {
            return material;
        }

        public int getAmount() {
            return amount;
        }
    }

    private final String id;
    private final boolean enabled;
    private final String permission;
    private final Material icon;
    private final String nameEnglish;
    private final String nameFrench;
    private final List<String> loreEnglish;
    private final List<String> loreFrench;
    private final TimerType timerType;
    private final PlaytimeMode playtimeMode;
    /**
     * Length of one cooldown in seconds, counted as wall-clock time or playtime depending on
     * timerType; RewardManager only builds definitions where this is positive.
     */
    private final long durationSeconds;
    private final List<RewardItem> items;
    private final List<String> commands;

    public RewardDefinition(
            String id,
            boolean enabled,
            String permission,
            Material icon,
            String nameEnglish,
            String nameFrench,
            List<String> loreEnglish,
            List<String> loreFrench,
            TimerType timerType,
            PlaytimeMode playtimeMode,
            long durationSeconds,
            List<RewardItem> items,
            List<String> commands
    ) {
        this.id = id;
        this.enabled = enabled;
        // Stored trimmed and never null, so an absent or whitespace-only permission becomes the
        // empty string, which hasPermissionRequirement treats as no requirement.
        this.permission = permission == null ? "" : permission.trim();
        this.icon = icon;
        this.nameEnglish = nameEnglish;
        this.nameFrench = nameFrench;
        this.loreEnglish = new ArrayList<>(loreEnglish);
        this.loreFrench = new ArrayList<>(loreFrench);
        this.timerType = timerType;
        this.playtimeMode = playtimeMode;
        this.durationSeconds = durationSeconds;
        this.items = new ArrayList<>(items);
        this.commands = new ArrayList<>(commands);
    }

    public String getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getPermission() {
        return permission;
    }

    public boolean hasPermissionRequirement() {
        return permission != null && !permission.isBlank();
    }

    public Material getIcon() {
        return icon;
    }

    public String getDisplayName(String language) {

        // Only the exact string "francais" selects French; "anglais" or any other value falls back
        // to English, and a null language throws NullPointerException from equals.
        if (language.equals("francais")) {

            return nameFrench;
        }

        return nameEnglish;
    }

    public List<String> getLore(String language) {

        // Uses the same language rule as getDisplayName; the returned list is the internal copy,
        // so changes made by a caller show up in every later call.
        if (language.equals("francais")) {

            return loreFrench;
        }

        return loreEnglish;
    }

    public TimerType getTimerType() {
        return timerType;
    }

    public PlaytimeMode getPlaytimeMode() {
        return playtimeMode;
    }

    public long getDurationSeconds() {
        return durationSeconds;
    }

    public List<RewardItem> getItems() {
        return items;
    }

    public List<String> getCommands() {
        return commands;
    }
}
