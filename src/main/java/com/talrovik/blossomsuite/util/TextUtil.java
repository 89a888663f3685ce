/*
 * Builds the mod's chat prefix and turns times, money, experience and hourly rates into text.
 * Every number is formatted with Locale.ROOT, so the output stays the same whatever the player's
 * locale.
 */
package com.talrovik.blossomsuite.util;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public final class TextUtil {
    private TextUtil() {}

    public static class_5250 blossomPrefix() {
        return class_2561.method_43470("[BlossomSuite] ").method_27692(class_124.field_1076);
    }

    /** H:MM:SS, e.g. 3723000 ms gives "1:02:03". */
    public static String fmtStopwatch(long ms) {
        // Negative input is clamped to zero. Minutes wrap at 60 but hours do not, so 90000000 ms
        // gives 25:00:00.
        long s = Math.max(0L, ms) / 1000L;
        return String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    public static String fmtMoney(double x) {
        // Uses grouping commas and two decimals, so 1234.5 gives 1,234.50. fmtExp and fmtRate add
        // their suffix to this form.
        return String.format(Locale.ROOT, "%,.2f", x);
    }

    public static String fmtExp(double x) {
        return fmtMoney(x) + "xp";
    }

    public static String fmtRate(double perHour) {
        return fmtMoney(perHour) + "/hr";
    }
}
