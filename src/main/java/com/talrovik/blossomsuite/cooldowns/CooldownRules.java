package com.talrovik.blossomsuite.cooldowns;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

/** The rule set, EI item id to cooldown seconds, read from the cached cooldown config. */
@Environment(EnvType.CLIENT)
public final class CooldownRules {
    /**
     * Replaced whole on each reload, never changed in place; volatile makes the new map visible to
     * other threads.
     */
    private static volatile Map<String, Double> rules = Map.of();
    /** The EI id of the use CooldownInput noticed this tick, or null. */
    static String pending;

    static {
        // The first use of the class reads the file.
        reload();
    }

    private CooldownRules() {}

    /** Reads cooldowns.json again; a missing or bad file gives no rules. */
    public static void reload() {
        try {
            String json = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("blossomsuite/cooldowns.json"));
            // Gson fills the record from the top-level "cooldowns" object; a file without that key
            // gives null, which becomes no rules.
            Map<String, Double> read = new Gson().fromJson(json, File.class).cooldowns();
            rules = read == null ? Map.of() : read;
        } catch (Exception e) {
            rules = Map.of();
        }
    }

    /** Starts a cooldown for the noticed use when its item has a rule and none runs for it. */
    public static void tick(class_310 client, long now) {
        Double sec = pending == null ? null : rules.get(pending);
        if (sec != null) {
            // The fraction of a millisecond is cut off: 1.5 s becomes 1500 ms, and 0.0004 s
            // becomes 0 ms, which ends at the next prune.
            long ms = (long) (sec * 1000);
            // A use while the item's cooldown is running does not restart it.
            CooldownState.RUNNING.putIfAbsent(pending, new CooldownState.Cooldown(pending, ms, now + ms));
        }
        // Cleared every tick, so a use counts only in the tick it was noticed.
        pending = null;
    }

    private record File(Map<String, Double> cooldowns) {}
}
