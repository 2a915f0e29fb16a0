/*
 * Checks the plug-in's language handling through its console commands and its LanguageManager. A
 * missing or unknown language argument leaves English in place, while a switch to French is
 * written to config.yml and still holds after a reload and a restart. Duration formatting and
 * placeholder replacement are also checked.
 */
package fr.elrelia.claimcycle.language;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.elrelia.claimcycle.ServerTest;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class LanguageManagerTest extends ServerTest {

    @Test
    void languageCommandSwitchesMessagesAndIsKept() throws Exception {
        assertEquals(message("messages.language-usage"), console("claimcycle language"));
        assertEquals(message("messages.invalid-language"), console("claimcycle language deutsch"));
        assertEquals("anglais", plugin.getLanguageManager().getLanguage());

        // The argument is matched whatever its case and the alias langue is accepted; the value
        // saved to config.yml is the lower-case form.
        assertEquals("\u00A7aLangue réglée sur le français.", console("claimcycle langue FRANCAIS"));
        assertEquals("francais", YamlConfiguration.loadConfiguration(file("config.yml")).getString("language"));
        assertEquals("\u00A7aConfiguration rechargée.", console("claimcycle reload"));
        restart();
        assertTrue(plugin.getLanguageManager().isFrench());
        // 86 407 seconds is one day plus 7 seconds, and the French form still shows the zero hours
        // and minutes between them.
        assertEquals("1j 0h 0min 7s", plugin.getLanguageManager().formatDuration(86_407L));
    }

    @Test
    void formatsDurationsAndReplacesPlaceholders() {
        LanguageManager language = plugin.getLanguageManager();
        // 3725 s is 1 h, 2 min and 5 s; 120 s has no hour part and shows 2m 0s; zero shows 0s, so
        // leading zero units are dropped but later ones kept.
        assertEquals("1h 2m 5s", language.formatDuration(3725L));
        assertEquals("2m 0s", language.formatDuration(120L));
        assertEquals("0s", language.formatDuration(0L));
        // The placeholder value goes in as given, so its & is not turned into a colour code.
        assertEquals("\u00A7cUnknown reward: a&b", language.get("messages.unknown-reward", "%reward%", "a&b"));
        // A key with no message comes back as the key itself.
        assertEquals("messages.missing", language.get("messages.missing"));
    }
}
