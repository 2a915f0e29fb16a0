/*
 * Loads reward definitions from rewards.yml in the plugin data folder, decides which rewards a
 * player may see and when each is ready, hands rewards out, and edits the file for admin commands.
 * reload parses the YAML into an insertion-ordered map keyed by id and skips invalid entries; the
 * read and access methods work from that map. The admin setters check the map, write into the
 * loaded YamlConfiguration, then save and reload so the map reflects the change. reload must run
 * once before the map or config is used, because the constructor only copies the default file.
 * Per-player claim state lives in PlayerDataManager and is saved before any item or command is
 * given.
 */
package fr.elrelia.claimcycle.reward;

import fr.elrelia.claimcycle.ClaimCycle;
import fr.elrelia.claimcycle.data.PlayerDataManager;
import fr.elrelia.claimcycle.playtime.PlaytimeTracker;
import fr.elrelia.claimcycle.util.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class RewardManager {

    /**
     * Ids must be non-empty and use only lowercase ASCII letters, digits, underscore and hyphen;
     * matches() requires the whole string to fit.
     */
    private static final Pattern VALID_ID = Pattern.compile("[a-z0-9_-]+");
    private static final int MAX_ITEMS_PER_REWARD = 54;
    /**
     * 36 stacks of 64, i.e. 2304. claim splits this amount by the material's own max stack size,
     * so 2304 of a 16-stack item becomes 144 stacks.
     */
    private static final int MAX_ITEM_AMOUNT = 36 * 64;
    private static final int MAX_COMMANDS_PER_REWARD = 32;
    private static final int MAX_COMMAND_LENGTH = 512;

    private final ClaimCycle plugin;
    private final PlayerDataManager data;
    private final PlaytimeTracker playtimeTracker;

    private final File file;
    /**
     * Null until the first reload; replaced on each reload and changed in place by the admin
     * setters before saveAndReload writes it out.
     */
    private YamlConfiguration config;

    /**
     * LinkedHashMap keeps YAML key order, so getRewardIds, getEnabledRewards and getVisibleRewards
     * list rewards in file order.
     */
    private final Map<String, RewardDefinition> rewards = new LinkedHashMap<>();
    /**
     * Keys of the form uuid:rewardId for claims in progress. claim adds the key before working and
     * removes it in finally, so a claim for the same player and reward that starts while one is
     * still running returns false.
     */
    private final Set<String> claimingRewards = new HashSet<>();

    public RewardManager(
            ClaimCycle plugin,
            PlayerDataManager data,
            PlaytimeTracker playtimeTracker
    ) {
        this.plugin = plugin;
        this.data = data;
        this.playtimeTracker = playtimeTracker;

        this.file = new File(plugin.getDataFolder(), "rewards.yml");

        // Only makes sure the file exists; no rewards are loaded and config stays null until
        // reload is called.
        ensureFile();
    }

    private void ensureFile() {

        if (file.exists()) {

            return;
        }

        plugin.saveResource("rewards.yml", false);
    }

    public void reload() {

        ensureFile();

        config = YamlConfiguration.loadConfiguration(file);

        // The map is emptied before parsing, so a missing rewards section leaves no rewards at all
        // rather than the previous set.
        rewards.clear();

        ConfigurationSection root = config.getConfigurationSection("rewards");

        if (root == null) {

            plugin.getLogger().warning("No rewards found in rewards.yml");

            return;
        }

        // Keys are checked as written, so an id with uppercase letters, which getReward could never
        // find since it lowercases its lookup key, is refused here.
        for (String id : root.getKeys(false)) {

            if (!isValidId(id)) {

                plugin.getLogger().warning(
                        "Invalid reward id: " + id + ". Use only a-z, 0-9, _ and -."
                );

                continue;
            }

            ConfigurationSection section = root.getConfigurationSection(id);

            if (section == null) {

                continue;
            }

            // loadReward returns null for a bad timer type, a bad unit or a non-positive duration,
            // and such rewards are left out; other bad values fall back to defaults instead.
            RewardDefinition definition = loadReward(id, section);

            if (definition != null) {

                rewards.put(id, definition);
            }
        }

        plugin.getLogger().info("Rewards reloaded: " + rewards.size());
    }

    private RewardDefinition loadReward(
            String id,
            ConfigurationSection section
    ) {

        boolean enabled = section.getBoolean("enabled", true);
        String permission = section.getString("permission", "");

        if (permission == null) {

            permission = "";
        }

        permission = permission.trim();

        String materialName = section.getString("display.material", "CHEST");

        // A name that matches no material, or matches a block that is not an item, falls back to
        // CHEST with a warning instead of dropping the reward.
        Material icon = Material.matchMaterial(materialName);

        if (icon == null || !icon.isItem()) {

            plugin.getLogger().warning(
                    "Invalid display material for reward " + id + ": " + materialName
            );

            icon = Material.CHEST;
        }

        String nameEnglish = section.getString("display.name.anglais", id);
        String nameFrench = section.getString("display.name.francais", id);

        // getString returns the default only when the key is missing, so an explicit blank name is
        // caught here and replaced by the id.
        if (nameEnglish == null || nameEnglish.trim().isEmpty()) {

            nameEnglish = id;
        }

        if (nameFrench == null || nameFrench.trim().isEmpty()) {

            nameFrench = id;
        }

        List<String> loreEnglish = section.getStringList("display.lore.anglais");
        List<String> loreFrench = section.getStringList("display.lore.francais");

        String rawTimerType = section.getString("timer.type", "real-time");
        String normalizedTimerType = TimeUtil.normalizeTimerType(rawTimerType);

        if (normalizedTimerType == null) {

            plugin.getLogger().warning(
                    "Invalid timer type for reward " + id
            );

            return null;
        }

        long amount = section.getLong("timer.amount", 1L);
        String rawUnit = section.getString("timer.unit", "days");
        String normalizedUnit = TimeUtil.normalizeUnit(rawUnit);

        if (normalizedUnit == null) {

            plugin.getLogger().warning(
                    "Invalid timer unit for reward " + id
            );

            return null;
        }

        long durationSeconds = TimeUtil.toSeconds(amount, normalizedUnit);

        // A duration at or below zero refuses the whole reward, not just the timer.
        if (durationSeconds <= 0L) {

            plugin.getLogger().warning(
                    "Invalid timer duration for reward " + id
            );

            return null;
        }

        // Any normalized value other than "playtime" is treated as real time.
        RewardDefinition.TimerType timerType;

        if (normalizedTimerType.equals("playtime")) {

            timerType = RewardDefinition.TimerType.PLAYTIME;

        } else {

            timerType = RewardDefinition.TimerType.REAL_TIME;
        }

        String rawPlaytimeMode = section.getString(
                "timer.playtime-mode",
                "cumulative"
        );

        String normalizedPlaytimeMode = TimeUtil.normalizePlaytimeMode(rawPlaytimeMode);

        // Unlike the timer type and unit, an unrecognized playtime mode does not reject the
        // reward; it quietly becomes cumulative.
        if (normalizedPlaytimeMode == null) {

            normalizedPlaytimeMode = "cumulative";
        }

        RewardDefinition.PlaytimeMode playtimeMode;

        if (normalizedPlaytimeMode.equals("consecutive")) {

            playtimeMode = RewardDefinition.PlaytimeMode.CONSECUTIVE;

        } else {

            playtimeMode = RewardDefinition.PlaytimeMode.CUMULATIVE;
        }

        List<RewardDefinition.RewardItem> items = new ArrayList<>();

        ConfigurationSection itemSection = section.getConfigurationSection("give.items");

        if (itemSection != null) {

            for (String key : itemSection.getKeys(false)) {

                String materialString = itemSection.getString(key + ".material");

                // Entries without a material key are skipped without a warning and do not count
                // toward the item limit.
                if (materialString == null) {

                    continue;
                }

                // The limit is checked before adding, so exactly 54 items load silently; the
                // warning fires only when a further entry with a material is reached, even if that
                // entry would have been invalid.
                if (items.size() >= MAX_ITEMS_PER_REWARD) {

                    plugin.getLogger().warning(
                            "Reward " + id + " has more than " + MAX_ITEMS_PER_REWARD
                                    + " items. Extra items were ignored."
                    );

                    break;
                }

                Material itemMaterial = Material.matchMaterial(
                        materialString.toUpperCase(Locale.ROOT)
                );

                if (itemMaterial == null || !itemMaterial.isItem()) {

                    plugin.getLogger().warning(
                            "Invalid reward item material: " + materialString
                    );

                    continue;
                }

                int itemAmount = itemSection.getInt(key + ".amount", 1);
                // Clamped to the range 1 to 2304: 0 or a negative amount becomes 1, and 5000
                // becomes 2304.
                itemAmount = Math.max(1, Math.min(MAX_ITEM_AMOUNT, itemAmount));

                items.add(
                        new RewardDefinition.RewardItem(
                                itemMaterial,
                                itemAmount
                        )
                );
            }
        }

        List<String> commands = new ArrayList<>();

        for (String command : section.getStringList("give.commands")) {

            if (command == null || command.trim().isEmpty()) {

                continue;
            }

            // Length is measured before any trimming; an over-long command is skipped, but the
            // commands after it are still read.
            if (command.length() > MAX_COMMAND_LENGTH) {

                plugin.getLogger().warning(
                        "Command for reward " + id + " exceeds "
                                + MAX_COMMAND_LENGTH + " characters and was ignored."
                );

                continue;
            }

            // Checked before each add, as for items, so exactly 32 commands are kept without a
            // warning, which fires only when an extra command exists.
            if (commands.size() >= MAX_COMMANDS_PER_REWARD) {

                plugin.getLogger().warning(
                        "Reward " + id + " has more than " + MAX_COMMANDS_PER_REWARD
                                + " commands. Extra commands were ignored."
                );

                break;
            }

            commands.add(command);
        }

        return new RewardDefinition(
                id,
                enabled,
                permission,
                icon,
                nameEnglish,
                nameFrench,
                loreEnglish,
                loreFrench,
                timerType,
                playtimeMode,
                durationSeconds,
                items,
                commands
        );
    }

    /**
     * Filters only on the enabled flag and ignores permissions; the order follows the file.
     */
    public List<RewardDefinition> getEnabledRewards() {

        List<RewardDefinition> output = new ArrayList<>();

        for (RewardDefinition reward : rewards.values()) {

            if (reward.isEnabled()) {

                output.add(reward);
            }
        }

        return output;
    }
    /**
     * Indique si le joueur peut accéder à la récompense.
     *
     * Si `permission: ""`, la récompense est accessible à tout le monde.
     */
    public boolean canAccess(Player player, RewardDefinition reward) {

        if (player == null || reward == null) {

            return false;
        }

        if (!reward.isEnabled()) {

            return false;
        }

        if (!reward.hasPermissionRequirement()) {

            return true;
        }

        String permission = reward.getPermission();

        if (player.hasPermission(permission)) {

            return true;
        }

        // If the exact node is missing, the same suffix is tried under the other prefix: a reward
        // needing claimcycle.vip also accepts dailyrewards.vip, and the reverse.
        if (permission.startsWith("claimcycle.")) {

            String legacyPermission = "dailyrewards."
                    + permission.substring("claimcycle.".length());

            return player.hasPermission(legacyPermission);
        }

        if (permission.startsWith("dailyrewards.")) {

            String newPermission = "claimcycle."
                    + permission.substring("dailyrewards.".length());

            return player.hasPermission(newPermission);
        }

        return false;
    }

    public List<RewardDefinition> getVisibleRewards(Player player) {

        List<RewardDefinition> output = new ArrayList<>();

        for (RewardDefinition reward : rewards.values()) {

            if (canAccess(player, reward)) {

                output.add(reward);
            }
        }

        return output;
    }

    public boolean setPermission(String id, String permission) {

        RewardDefinition reward = getReward(id);

        if (reward == null) {

            return false;
        }

        // getReward found it under the lowercased id, so the write goes to that same key.
        id = id.toLowerCase(Locale.ROOT);

        if (permission == null) {

            permission = "";
        }

        // The trimmed value is written even when empty, which after the reload opens the reward to
        // everyone.
        permission = permission.trim();

        config.set("rewards." + id + ".permission", permission);

        return saveAndReload();
    }

    public RewardDefinition getReward(String id) {

        if (id == null) {

            return null;
        }

        // Map keys are the ids as written in the file, which reload limits to lowercase, so
        // lowercasing the argument makes the lookup case-insensitive for callers.
        return rewards.get(id.toLowerCase(Locale.ROOT));
    }

    public List<String> getRewardIds() {

        // Returns a copy, so callers may change it without touching the loaded map.
        return new ArrayList<>(rewards.keySet());
    }

    /**
     * Seconds left before the reward can be claimed, never negative. Real-time rewards measure
     * wall-clock time since the last claim: with a duration of 86400 and a claim 3600 s ago, 82800
     * remain. No recorded claim (0 or less) means the reward is ready now.
     */
    public long getRemainingSeconds(Player player, RewardDefinition reward) {

        UUID uuid = player.getUniqueId();
        long duration = reward.getDurationSeconds();

        if (reward.getTimerType() == RewardDefinition.TimerType.REAL_TIME) {

            long lastClaim = data.getLastClaimMillis(uuid, reward.getId());

            if (lastClaim <= 0L) {

                return 0L;
            }

            // A clock set back before lastClaim would make the difference negative; it is clamped
            // to zero, so the full duration remains.
            long elapsed = Math.max(0L, (System.currentTimeMillis() - lastClaim) / 1000L);

            return Math.max(0L, duration - elapsed);
        }

        // Cumulative playtime counts the total playtime gained since a per-reward baseline, taken
        // at the last claim or at the first check.
        if (reward.getPlaytimeMode() == RewardDefinition.PlaytimeMode.CUMULATIVE) {

            long total = playtimeTracker.getTotalPlaytimeSeconds(uuid);

            // The first check for a player and reward records the current total as the baseline
            // and saves it, so earlier playtime does not count and the full duration is reported;
            // this getter therefore writes data.
            if (!data.hasPlaytimeBaseline(uuid, reward.getId())) {

                data.setPlaytimeBaseline(uuid, reward.getId(), total);
                data.save();

                return duration;
            }

            long baseline = data.getPlaytimeBaseline(uuid, reward.getId());
            long elapsed = Math.max(0L, total - baseline);

            return Math.max(0L, duration - elapsed);
        }

        // Consecutive mode leaves the elapsed-time calculation to the tracker, based on the last
        // claim time.
        long lastClaim = data.getLastClaimMillis(uuid, reward.getId());
        long elapsed = playtimeTracker.getConsecutiveElapsedSeconds(uuid, lastClaim);

        return Math.max(0L, duration - elapsed);
    }

    public boolean claim(Player player, RewardDefinition reward) {

        if (player == null || reward == null || !player.isOnline()) {

            return false;
        }

        if (!canAccess(player, reward)) {

            player.sendMessage(
                    plugin.getLanguageManager().get("messages.reward-no-access")
            );

            return false;
        }

        String claimKey = player.getUniqueId() + ":" + reward.getId();

        // Set.add returns false when the key is already present, meaning this player is already
        // claiming this reward.
        if (!claimingRewards.add(claimKey)) {

            return false;
        }

        try {

            long remaining = getRemainingSeconds(player, reward);

            String rewardName = plugin.getLanguageManager().color(
                    reward.getDisplayName(
                            plugin.getLanguageManager().getLanguage()
                    )
            );

            if (remaining > 0L) {

                player.sendMessage(
                        plugin.getLanguageManager().get(
                                "messages.reward-not-ready",
                                "%reward%",
                                rewardName,
                                "%time%",
                                plugin.getLanguageManager().formatDuration(remaining)
                        )
                );

                return false;
            }

            long now = System.currentTimeMillis();
            long previousClaim = data.getLastClaimMillis(player.getUniqueId(), reward.getId());
            long previousBaseline = data.getPlaytimeBaseline(player.getUniqueId(), reward.getId());

            // The claim time and baseline are recorded and saved before anything is given. If the
            // save fails, nothing is given and the previous values are put back.
            data.setLastClaimMillis(player.getUniqueId(), reward.getId(), now);

            // Only cumulative playtime rewards keep a baseline. It is reset to the current total
            // so the next cooldown counts from this claim; real-time and consecutive rewards rely
            // on the claim time alone.
            if (reward.getTimerType() == RewardDefinition.TimerType.PLAYTIME
                    && reward.getPlaytimeMode() == RewardDefinition.PlaytimeMode.CUMULATIVE) {

                data.setPlaytimeBaseline(
                        player.getUniqueId(),
                        reward.getId(),
                        playtimeTracker.getTotalPlaytimeSeconds(player.getUniqueId())
                );
            }

            if (!data.save()) {

                data.setLastClaimMillis(player.getUniqueId(), reward.getId(), previousClaim);

                if (data.hasPlaytimeBaseline(player.getUniqueId(), reward.getId())) {

                    data.setPlaytimeBaseline(player.getUniqueId(), reward.getId(), previousBaseline);
                }

                plugin.getLogger().severe(
                        "Reward claim for "
                                + player.getName()
                                + " was cancelled: player data could not be saved."
                );

                return false;
            }

            // Each configured amount is split into stacks no larger than the material's max stack
            // size; for example, 100 of a 64-stack material gives a stack of 64, then one of 36.
            for (RewardDefinition.RewardItem rewardItem : reward.getItems()) {

                int remainingAmount = rewardItem.getAmount();

                int maxStackSize = rewardItem.getMaterial().getMaxStackSize();

                while (remainingAmount > 0) {

                    int stackAmount = Math.min(
                            remainingAmount,
                            maxStackSize
                    );

                    ItemStack item = new ItemStack(
                            rewardItem.getMaterial(),
                            stackAmount
                    );

                    // Whatever the inventory cannot hold is dropped at the player's location
                    // rather than discarded.
                    Map<Integer, ItemStack> leftovers = player.getInventory().addItem(item);

                    for (ItemStack leftover : leftovers.values()) {

                        player.getWorld().dropItemNaturally(
                                player.getLocation(),
                                leftover
                        );
                    }

                    remainingAmount -= stackAmount;
                }
            }

            for (String rawCommand : reward.getCommands()) {

                // Placeholders are replaced before trimming, and one leading slash is removed, so
                // "/give %player% diamond" runs from the console as "give <name> diamond".
                String command = rawCommand
                        .replace("%player%", player.getName())
                        .replace("%uuid%", player.getUniqueId().toString())
                        .trim();

                if (command.startsWith("/")) {

                    command = command.substring(1);
                }

                if (command.isEmpty()) {

                    continue;
                }

                // A failing command is logged with its stack trace and the remaining commands
                // still run; the claim still counts because the data was already saved.
                try {

                    Bukkit.dispatchCommand(
                            Bukkit.getConsoleSender(),
                            command
                    );

                } catch (RuntimeException exception) {

                    plugin.getLogger().warning(
                            "Command failed for reward "
                                    + reward.getId()
                                    + ": "
                                    + command
                    );

                    exception.printStackTrace();
                }
            }

            player.sendMessage(
                    plugin.getLanguageManager().get(
                            "messages.reward-claimed",
                            "%reward%",
                            rewardName
                    )
            );

            return true;
        } finally {

            claimingRewards.remove(claimKey);
        }
    }

    public boolean isValidId(String id) {

        return id != null && VALID_ID.matcher(id).matches();
    }

    // ========= ADMIN API =========

    public boolean createReward(String id) {

        // Lowercased before validation, so "Daily" becomes the id "daily"; any existing entry at
        // that path makes creation return false.
        id = id.toLowerCase(Locale.ROOT);

        if (!isValidId(id)) {

            return false;
        }

        if (config.contains("rewards." + id)) {

            return false;
        }

        String base = "rewards." + id;

        // Writes a full default entry: enabled, open to all, a chest icon, names of "&6" plus the
        // id, one lore line per language, a real-time timer of 1 in unit days, and no commands. It
        // goes live through saveAndReload.
        config.set(base + ".enabled", true);
        config.set(base + ".permission", "");

        config.set(
                base + ".display.material",
                "CHEST"
        );

        config.set(
                base + ".display.name.anglais",
                "&6" + id
        );

        config.set(
                base + ".display.name.francais",
                "&6" + id
        );

        config.set(
                base + ".display.lore.anglais",
                List.of("&7Custom reward.")
        );

        config.set(
                base + ".display.lore.francais",
                List.of("&7Récompense personnalisée.")
        );

        config.set(
                base + ".timer.type",
                "real-time"
        );

        config.set(
                base + ".timer.amount",
                1
        );

        config.set(
                base + ".timer.unit",
                "days"
        );

        config.set(
                base + ".timer.playtime-mode",
                "cumulative"
        );

        config.set(
                base + ".give.commands",
                new ArrayList<String>()
        );

        return saveAndReload();
    }

    public boolean deleteReward(String id) {

        id = id.toLowerCase(Locale.ROOT);

        if (!config.contains("rewards." + id)) {

            return false;
        }

        // Setting the path to null removes the whole reward section from the YAML.
        config.set(
                "rewards." + id,
                null
        );

        data.clearRewardForEveryone(id);

        return saveAndReload();
    }

    public boolean setIcon(
            String id,
            Material material
    ) {

        if (getReward(id) == null) {

            return false;
        }

        id = id.toLowerCase(Locale.ROOT);

        config.set(
                "rewards." + id + ".display.material",
                material.name()
        );

        return saveAndReload();
    }

    public boolean setName(
            String id,
            String language,
            String name
    ) {

        if (getReward(id) == null) {

            return false;
        }

        id = id.toLowerCase(Locale.ROOT);

        // language is used as the YAML key exactly as given; loadReward only reads "anglais" and
        // "francais", so other values are written but never displayed.
        config.set(
                "rewards." + id + ".display.name." + language,
                name
        );

        return saveAndReload();
    }

    public boolean setEnabled(
            String id,
            boolean enabled
    ) {

        if (getReward(id) == null) {

            return false;
        }

        id = id.toLowerCase(Locale.ROOT);

        config.set(
                "rewards." + id + ".enabled",
                enabled
        );

        return saveAndReload();
    }

    public boolean setTimer(
            String id,
            String timerType,
            long amount,
            String unit,
            String playtimeMode
    ) {

        if (getReward(id) == null) {

            return false;
        }

        id = id.toLowerCase(Locale.ROOT);

        String normalizedTimerType = TimeUtil.normalizeTimerType(timerType);
        String normalizedUnit = TimeUtil.normalizeUnit(unit);

        // Nothing is written unless the type and unit normalize and the resulting duration is
        // positive.
        if (normalizedTimerType == null
                || normalizedUnit == null
                || TimeUtil.toSeconds(amount, normalizedUnit) <= 0L) {

            return false;
        }

        String base = "rewards." + id + ".timer";

        config.set(base + ".type", normalizedTimerType);
        config.set(base + ".amount", amount);
        config.set(base + ".unit", normalizedUnit);

        // The playtime mode is validated and written only for playtime timers; for real-time
        // timers the stored mode is left as it was.
        if (normalizedTimerType.equals("playtime")) {

            String normalizedMode = TimeUtil.normalizePlaytimeMode(playtimeMode);

            if (normalizedMode == null) {

                return false;
            }

            config.set(base + ".playtime-mode", normalizedMode);
        }

        return saveAndReload();
    }

    public boolean addItem(
            String id,
            Material material,
            int amount
    ) {

        if (getReward(id) == null) {

            return false;
        }

        id = id.toLowerCase(Locale.ROOT);

        // Unlike loading, which clamps, this refuses out-of-range amounts outright: valid amounts
        // are 1 to 2304.
        if (amount <= 0 || amount > MAX_ITEM_AMOUNT) {

            return false;
        }

        String path = "rewards." + id + ".give.items";

        ConfigurationSection items = config.getConfigurationSection(path);

        if (items == null) {

            items = config.createSection(path);
        }

        // Picks the lowest free numeric key counting up from 1, so with keys 1, 2 and 4 the new
        // item goes under 3.
        int index = 1;

        while (items.contains(String.valueOf(index))) {

            index++;
        }

        String itemPath = String.valueOf(index);

        items.set(
                itemPath + ".material",
                material.name()
        );

        items.set(
                itemPath + ".amount",
                amount
        );

        return saveAndReload();
    }

    public boolean addCommand(
            String id,
            String command
    ) {

        if (getReward(id) == null) {

            return false;
        }

        id = id.toLowerCase(Locale.ROOT);

        if (command == null
                || command.trim().isEmpty()
                || command.length() > MAX_COMMAND_LENGTH) {

            return false;
        }

        String path = "rewards." + id + ".give.commands";

        List<String> commands = new ArrayList<>(
                config.getStringList(path)
        );

        // Counts the raw list in the file, including entries loadReward would skip, against the
        // 32-command limit.
        if (commands.size() >= MAX_COMMANDS_PER_REWARD) {

            return false;
        }

        commands.add(command.trim());

        config.set(path, commands);

        return saveAndReload();
    }

    /**
     * Saves the in-memory config, then rebuilds the map from the file. On IOException nothing is
     * reloaded and false is returned; the unsaved edits stay only in the in-memory config until
     * the next reload replaces it.
     */
    private boolean saveAndReload() {

        try {

            config.save(file);

            reload();

            return true;

        } catch (IOException exception) {

            plugin.getLogger().severe(
                    "Unable to save rewards.yml"
            );

            exception.printStackTrace();

            return false;
        }
    }
}
