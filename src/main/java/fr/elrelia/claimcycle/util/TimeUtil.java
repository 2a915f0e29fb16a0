/*
 * Maps English or French user words for time units, timer types and playtime modes onto fixed
 * canonical strings, with null for anything unknown, and converts a positive amount to seconds.
 * toSeconds matches only the exact strings normalizeUnit returns, so raw input needs normalizing
 * first.
 */
package fr.elrelia.claimcycle.util;

import java.util.Locale;

public final class TimeUtil {
    private TimeUtil() {
    }

    /**
     * Locale.ROOT keeps matching independent of the default locale; "Heures" and "hours" both give
     * "hours".
     */
    public static String normalizeUnit(String input) {
        if (input == null) return null;
        String value = input.toLowerCase(Locale.ROOT);
        if (value.equals("minute") || value.equals("minutes")) return "minutes";
        if (value.equals("hour") || value.equals("hours") || value.equals("heure") || value.equals("heures")) return "hours";
        if (value.equals("day") || value.equals("days") || value.equals("jour") || value.equals("jours")) return "days";
        return null;
    }

    /**
     * Returns only "real-time" or "playtime", or null for an unknown word.
     */
    public static String normalizeTimerType(String input) {
        if (input == null) return null;
        String value = input.toLowerCase(Locale.ROOT);
        if (value.equals("real-time") || value.equals("realtime") || value.equals("temps-reel") || value.equals("tempsreel")) return "real-time";
        if (value.equals("playtime") || value.equals("play-time") || value.equals("temps-de-jeu") || value.equals("tempsdejeu")) return "playtime";
        return null;
    }

    /**
     * Returns only "cumulative" or "consecutive", or null.
     */
    public static String normalizePlaytimeMode(String input) {
        if (input == null) return null;
        String value = input.toLowerCase(Locale.ROOT);
        if (value.equals("cumulative") || value.equals("cumulable")) return "cumulative";
        if (value.equals("consecutive") || value.equals("consecutif") || value.equals("consecutive-playtime")) return "consecutive";
        return null;
    }

    // Returns -1 for a non-positive amount, an unknown unit or an overflow.
    public static long toSeconds(long amount, String unit) {
        if (amount <= 0) return -1;
        try {
            // 2 hours gives 7200; multiplyExact throws rather than wrapping on overflow, which the
            // catch maps to -1.
            if ("minutes".equals(unit)) return Math.multiplyExact(amount, 60L);
            if ("hours".equals(unit)) return Math.multiplyExact(amount, 3600L);
            if ("days".equals(unit)) return Math.multiplyExact(amount, 86_400L);
        } catch (ArithmeticException ex) {
            return -1;
        }
        // A null or unnormalized unit such as "Hours" reaches here.
        return -1;
    }
}
