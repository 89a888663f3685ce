package com.talrovik.blossomsuite.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class RateColors {
    private static final int GREY = 0xAAAAAA, RED = 0xFF5555, YELLOW = 0xFFFF55, GREEN = 0x55FF55;

    private RateColors() {}

    /** Red below the low threshold, yellow below the high one, green above; grey while paused. */
    public static int rateColor(boolean money, boolean paused, double perHour) {
        if (paused) return GREY;
        // Money thresholds are ten times the exp ones: 50,000 and 150,000 per hour against 5,000
        // and 15,000.
        double low = money ? 50_000 : 5_000;
        double high = money ? 150_000 : 15_000;
        if (perHour < low) return RED;
        // A rate exactly at low is yellow, exactly at high is green.
        return perHour < high ? YELLOW : GREEN;
    }
}
