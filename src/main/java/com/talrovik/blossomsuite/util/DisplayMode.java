/*
 * The three HUD modes, in the order the cycle visits them.
 */
package com.talrovik.blossomsuite.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** What the jobs HUD shows. */
@Environment(EnvType.CLIENT)
public enum DisplayMode {
    MONEY, EXP, BOTH;

    public DisplayMode next() {
        // Wraps around, so BOTH goes back to MONEY.
        return values()[(ordinal() + 1) % values().length];
    }
}
