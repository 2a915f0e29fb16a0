/*
 * Parses and runs every /claimcycle subcommand and supplies its tab completion, accepting English
 * and French aliases for each keyword case-insensitively. With no arguments a player with
 * claimcycle.use gets the rewards menu. Language, reload and every reward subcommand first pass
 * the claimcycle.admin gate. Reward edits are delegated to RewardManager, and every reply text
 * comes from LanguageManager keys. Tab completion suggests only the aliases of the currently
 * selected language.
 */
package fr.elrelia.claimcycle.command;

import fr.elrelia.claimcycle.ClaimCycle;
import fr.elrelia.claimcycle.gui.RewardsMenu;
import fr.elrelia.claimcycle.language.LanguageManager;
import fr.elrelia.claimcycle.reward.RewardManager;
import fr.elrelia.claimcycle.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Handles all {@code /claimcycle} subcommands.
 */
public final class ClaimCycleCommand implements CommandExecutor, TabCompleter
{
    /**
     * Managers are fetched from the plugin on each call instead of being held here.
     */
    private final ClaimCycle plugin;

    public ClaimCycleCommand(ClaimCycle plugin)
    {
        this.plugin = plugin;
    }

    /**
     * Every path returns true, so Bukkit never prints the plugin.yml usage text; errors are
     * reported through language messages instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        LanguageManager language = plugin.getLanguageManager();
        if (args.length == 0)
        {
            // The menu is an inventory, so only a Player can open it; the pattern variable is
            // reused for the permission check.
            if (!(sender instanceof Player player))
            {
                sender.sendMessage(language.get("messages.players-only"));
                return true;
            }
            if (!player.hasPermission("claimcycle.use"))
            {
                player.sendMessage(language.get("messages.no-permission"));
                return true;
            }
            new RewardsMenu(plugin).open(player);
            return true;
        }

        // Locale.ROOT keeps lowercasing independent of the server's default locale, where rules
        // such as the Turkish dotted i would change the result.
        String first = args[0].toLowerCase(Locale.ROOT);
        if (isAny(first, "language", "langue", "lang"))
        {
            // isAdmin already sent the no-permission message, so the branch only has to stop.
            if (!isAdmin(sender))
            {
                return true;
            }
            if (args.length < 2)
            {
                sender.sendMessage(language.get("messages.language-usage"));
                return true;
            }
            if (!language.setLanguage(args[1]))
            {
                sender.sendMessage(language.get("messages.invalid-language"));
                return true;
            }
            // The confirmation is fetched after the switch, so it is worded in the newly selected
            // language.
            sender.sendMessage(language.get("messages.language-changed"));
            return true;
        }

        if (isAny(first, "reload", "recharger"))
        {
            if (!isAdmin(sender))
            {
                return true;
            }
            // The config file is re-read from disk before the language and reward managers reload.
            plugin.reloadConfig();
            language.reload();
            plugin.getRewardManager().reload();
            sender.sendMessage(language.get("messages.config-reloaded"));
            return true;
        }

        if (isAny(first, "reward", "recompense"))
        {
            if (!isAdmin(sender))
            {
                return true;
            }
            return handleRewardCommand(sender, args);
        }

        sender.sendMessage(language.get("messages.unknown-command"));
        return true;
    }

    /**
     * Handles /claimcycle reward ...
     */
    private boolean handleRewardCommand(CommandSender sender, String[] args)
    {
        LanguageManager language = plugin.getLanguageManager();
        RewardManager rewards = plugin.getRewardManager();
        if (args.length < 2)
        {
            language.sendList(sender, "messages.reward-help");
            return true;
        }

        String action = args[1].toLowerCase(Locale.ROOT);
        if (isAny(action, "list", "liste"))
        {
            // An empty id list prints "-"; ids a and b print "a, b".
            String rewardList = rewards.getRewardIds().isEmpty() ? "-" : String.join(", ", rewards.getRewardIds());
            sender.sendMessage(language.get("messages.reward-list", "%rewards%", rewardList));
            return true;
        }

        if (isAny(action, "create", "creer"))
        {
            if (args.length < 3)
            {
                language.sendList(sender, "messages.reward-help");
                return true;
            }
            String id = args[2].toLowerCase(Locale.ROOT);
            if (!rewards.isValidId(id))
            {
                sender.sendMessage(language.get("messages.invalid-reward-id"));
                return true;
            }
            // A false return is reported as the id already existing.
            if (!rewards.createReward(id))
            {
                sender.sendMessage(language.get("messages.reward-already-exists"));
                return true;
            }
            sender.sendMessage(language.get("messages.reward-created", "%reward%", id));
            return true;
        }

        if (isAny(action, "delete", "supprimer"))
        {
            if (args.length < 3)
            {
                return missingRewardUsage(sender);
            }
            String id = args[2].toLowerCase(Locale.ROOT);
            if (!rewards.deleteReward(id))
            {
                return unknownReward(sender, id);
            }
            sender.sendMessage(language.get("messages.reward-deleted", "%reward%", id));
            return true;
        }

        if (isAny(action, "icon", "icone"))
        {
            if (args.length < 4)
            {
                return missingRewardUsage(sender);
            }
            String id = args[2].toLowerCase(Locale.ROOT);
            // The material is validated before the reward id, so an unknown id combined with a bad
            // material reports the invalid material. isItem rejects materials that cannot exist as
            // an item stack.
            var material = Material.matchMaterial(args[3]);
            if (material == null || !material.isItem())
            {
                sender.sendMessage(language.get("messages.invalid-material"));
                return true;
            }
            if (!rewards.setIcon(id, material))
            {
                return unknownReward(sender, id);
            }
            sender.sendMessage(language.get("messages.reward-updated", "%reward%", id));
            return true;
        }

        if (isAny(action, "name", "nom"))
        {
            if (args.length < 4)
            {
                return missingRewardUsage(sender);
            }
            String id = args[2].toLowerCase(Locale.ROOT);
            // Every word from args[3] on is joined with single spaces: "name daily Daily Bonus"
            // stores "Daily Bonus". It is stored under the current language, so each language
            // keeps its own name.
            String name = String.join(" ", Arrays.copyOfRange(args, 3, args.length));
            if (!rewards.setName(id, language.getLanguage(), name))
            {
                return unknownReward(sender, id);
            }
            sender.sendMessage(language.get("messages.reward-updated", "%reward%", id));
            return true;
        }

        if (isAny(action, "enable", "activer", "disable", "desactiver"))
        {
            if (args.length < 3)
            {
                return missingRewardUsage(sender);
            }
            String id = args[2].toLowerCase(Locale.ROOT);
            // One branch serves both directions; the matched alias decides the flag.
            boolean enabled = isAny(action, "enable", "activer");
            if (!rewards.setEnabled(id, enabled))
            {
                return unknownReward(sender, id);
            }
            sender.sendMessage(language.get("messages.reward-updated", "%reward%", id));
            return true;
        }

        // Expected form: reward timer <id> <type> <amount> <unit> [mode], for example "reward
        // timer daily playtime 2 hours cumulative". The mode is read only for playtime timers.
        if (isAny(action, "timer", "temps"))
        {
            if (args.length < 6)
            {
                language.sendList(sender, "messages.reward-help");
                return true;
            }
            String id = args[2].toLowerCase(Locale.ROOT);
            if (rewards.getReward(id) == null)
            {
                return unknownReward(sender, id);
            }

            long amount;
            try
            {
                // Non-numeric input or a value beyond the long range throws NumberFormatException.
                amount = Long.parseLong(args[4]);
            }
            catch (NumberFormatException exception)
            {
                sender.sendMessage(language.get("messages.invalid-number"));
                return true;
            }

            String timerType = TimeUtil.normalizeTimerType(args[3]);
            String unit = TimeUtil.normalizeUnit(args[5]);
            // The normalizers return null for words they do not recognise; zero and negative
            // amounts are rejected here as well.
            if (timerType == null || unit == null || amount <= 0)
            {
                sender.sendMessage(language.get("messages.invalid-timer"));
                return true;
            }

            // Real-time timers never read args[6] and always pass "cumulative". A playtime mode is
            // passed raw, and setTimer decides whether it is valid.
            String mode = "cumulative";
            if (timerType.equals("playtime"))
            {
                if (args.length < 7)
                {
                    sender.sendMessage(language.get("messages.playtime-mode-required"));
                    return true;
                }
                mode = args[6];
            }

            if (!rewards.setTimer(id, timerType, amount, unit, mode))
            {
                sender.sendMessage(language.get("messages.invalid-timer"));
                return true;
            }

            sender.sendMessage(language.get("messages.reward-updated", "%reward%", id));
            return true;
        }

        // "permission" is the same word in both languages, so it needs no alias list.
        if (action.equalsIgnoreCase("permission"))
        {
            if (args.length < 4)
            {
                language.sendList(sender, "messages.reward-help");
                return true;
            }
            String id = args[2].toLowerCase(Locale.ROOT);
            if (rewards.getReward(id) == null)
            {
                return unknownReward(sender, id);
            }

            String permission = args[3];
            // "none", "aucune" and "public" all become an empty permission, which marks the reward
            // public. The reply below then shows the localised "public" text instead of a blank.
            if (permission.equalsIgnoreCase("none") || permission.equalsIgnoreCase("aucune") || permission.equalsIgnoreCase("public"))
            {
                permission = "";
            }
            if (!rewards.setPermission(id, permission))
            {
                return unknownReward(sender, id);
            }

            sender.sendMessage(language.get("messages.reward-permission-updated",
                "%reward%", id,
                "%permission%", permission.isBlank() ? language.get("messages.public") : permission));
            return true;
        }

        if (isAny(action, "additem", "ajouterobjet"))
        {
            // Expected form: reward additem <id> <material> <amount>. The id is checked before the
            // material, and the material before the number.
            if (args.length < 5)
            {
                language.sendList(sender, "messages.reward-help");
                return true;
            }
            String id = args[2].toLowerCase(Locale.ROOT);
            if (rewards.getReward(id) == null)
            {
                return unknownReward(sender, id);
            }
            var material = Material.matchMaterial(args[3]);
            if (material == null || !material.isItem())
            {
                sender.sendMessage(language.get("messages.invalid-material"));
                return true;
            }
            int amount;
            try
            {
                amount = Integer.parseInt(args[4]);
            }
            catch (NumberFormatException exception)
            {
                sender.sendMessage(language.get("messages.invalid-number"));
                return true;
            }
            // A false return from addItem is reported as an invalid number.
            if (!rewards.addItem(id, material, amount))
            {
                sender.sendMessage(language.get("messages.invalid-number"));
                return true;
            }
            sender.sendMessage(language.get("messages.reward-item-added", "%reward%", id));
            return true;
        }

        if (isAny(action, "addcommand", "ajoutercommande"))
        {
            if (args.length < 4)
            {
                language.sendList(sender, "messages.reward-help");
                return true;
            }
            String id = args[2].toLowerCase(Locale.ROOT);
            if (rewards.getReward(id) == null)
            {
                return unknownReward(sender, id);
            }
            // The command may contain spaces: "addcommand daily say hello world" stores "say hello
            // world".
            String command = String.join(" ", Arrays.copyOfRange(args, 3, args.length));
            if (!rewards.addCommand(id, command))
            {
                return unknownReward(sender, id);
            }
            sender.sendMessage(language.get("messages.reward-command-added", "%reward%", id));
            return true;
        }

        language.sendList(sender, "messages.reward-help");
        return true;
    }

    /**
     * Sends the refusal message itself, so callers only need to return.
     */
    private boolean isAdmin(CommandSender sender)
    {
        if (sender.hasPermission("claimcycle.admin"))
        {
            return true;
        }
        sender.sendMessage(plugin.getLanguageManager().get("messages.no-permission"));
        return false;
    }

    /**
     * Returns true so a caller can hand its result straight back from onCommand.
     */
    private boolean unknownReward(CommandSender sender, String id)
    {
        sender.sendMessage(plugin.getLanguageManager().get("messages.unknown-reward", "%reward%", id));
        return true;
    }

    private boolean missingRewardUsage(CommandSender sender)
    {
        plugin.getLanguageManager().sendList(sender, "messages.reward-help");
        return true;
    }

    /**
     * Case-insensitive match against any of the given words; with no words it returns false.
     */
    private boolean isAny(String value, String... possibilities)
    {
        for (String possibility : possibilities)
        {
            if (value.equalsIgnoreCase(possibility))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The argument position selects the suggestion set. The first position is offered only to
     * admins, and each list is given in the current language only, although onCommand accepts both
     * languages.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args)
    {
        LanguageManager language = plugin.getLanguageManager();
        RewardManager rewards = plugin.getRewardManager();
        if (args.length == 1)
        {
            if (!sender.hasPermission("claimcycle.admin"))
            {
                return List.of();
            }
            List<String> suggestions = new ArrayList<>();
            suggestions.add("lang");
            if (language.isFrench())
            {
                suggestions.add("langue");
                suggestions.add("recharger");
                suggestions.add("recompense");
            }
            else
            {
                suggestions.add("language");
                suggestions.add("reload");
                suggestions.add("reward");
            }
            return filter(suggestions, args[0]);
        }

        if (args.length == 2 && isAny(args[0], "lang", "langue", "language"))
        {
            // The language names are the French words in either language.
            return filter(List.of("anglais", "francais"), args[1]);
        }

        if (isAny(args[0], "reward", "recompense"))
        {
            if (args.length == 2)
            {
                List<String> actions = language.isFrench()
                    ? List.of("liste", "creer", "supprimer", "icone", "nom", "temps", "permission", "ajouterobjet", "ajoutercommande", "activer", "desactiver")
                    : List.of("list", "create", "delete", "icon", "name", "timer", "permission", "additem", "addcommand", "enable", "disable");
                return filter(actions, args[1]);
            }
            // The third argument is a reward id for every action except create and list.
            if (args.length == 3 && !isAny(args[1], "create", "creer", "list", "liste"))
            {
                return filter(rewards.getRewardIds(), args[2]);
            }
            if (args.length == 4 && isAny(args[1], "icon", "icone", "additem", "ajouterobjet"))
            {
                List<String> materials = new ArrayList<>();
                // Rebuilt on each call from the enum's uppercase names; filter compares
                // case-insensitively, so "dia" still matches "DIAMOND".
                for (Material material : Material.values())
                {
                    if (material.isItem())
                    {
                        materials.add(material.name());
                    }
                }
                return filter(materials, args[3]);
            }
            if (args.length == 4 && isAny(args[1], "timer", "temps"))
            {
                if (language.isFrench())
                {
                    return filter(List.of("temps-reel", "temps-de-jeu"), args[3]);
                }
                return filter(List.of("real-time", "playtime"), args[3]);
            }
            if (args.length == 6 && isAny(args[1], "timer", "temps"))
            {
                if (language.isFrench())
                {
                    return filter(List.of("minutes", "heures", "jours"), args[5]);
                }
                return filter(List.of("minutes", "hours", "days"), args[5]);
            }
            if (args.length == 7 && isAny(args[1], "timer", "temps"))
            {
                if (language.isFrench())
                {
                    return filter(List.of("cumulable", "consecutif"), args[6]);
                }
                return filter(List.of("cumulative", "consecutive"), args[6]);
            }
        }

        // Reached for "reward permission <id> …" because none of the four-argument checks inside
        // the reward block match the permission action.
        if (args.length == 4 && isAny(args[0], "reward", "recompense") && args[1].equalsIgnoreCase("permission"))
        {
            if (language.isFrench())
            {
                return filter(List.of("aucune"), args[3]);
            }
            return filter(List.of("none"), args[3]);
        }

        return List.of();
    }

    /**
     * Keeps suggestions whose lowercased form starts with the lowercased input, in their original
     * order. An empty input keeps them all, and "re" over the English first-level list keeps
     * "reload" and "reward".
     */
    private List<String> filter(List<String> suggestions, String current)
    {
        String input = current.toLowerCase(Locale.ROOT);
        List<String> output = new ArrayList<>();
        for (String suggestion : suggestions)
        {
            if (suggestion.toLowerCase(Locale.ROOT).startsWith(input))
            {
                output.add(suggestion);
            }
        }
        return output;
    }
}
