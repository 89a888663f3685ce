package com.talrovik.blossomsuite.cooldowns;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** The running cooldowns, by EI item id. */
@Environment(EnvType.CLIENT)
public final class CooldownState {
    /**
     * Insertion order keeps the notifier and jingle walking the cooldowns in the order they
     * started.
     */
    static final Map<String, Cooldown> RUNNING = new LinkedHashMap<>();

    private CooldownState() {}

    /** Drops the cooldowns ended by now; the notifier and jingle ran on them earlier this tick. */
    public static void pruneEnded(long now) {
        // Uses the same <= now test as the jingle, so every cooldown that played is dropped in the
        // same tick.
        RUNNING.values().removeIf(c -> c.endMs <= now);
    }

    @Environment(EnvType.CLIENT)
    static final class Cooldown {
        final String itemId;
        final long durationMs;
        final long endMs;
        boolean notified;

        Cooldown(String itemId, long durationMs, long endMs) {
            this.itemId = itemId;
            this.durationMs = durationMs;
            this.endMs = endMs;
        }
    }
}
