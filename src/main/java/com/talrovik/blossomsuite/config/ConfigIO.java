/*
 * Saves the fields of the shared BlossomSuiteConfig instance to one JSON file in the Fabric config
 * directory and reads them back. load scans the file text with small key-lookup helpers rather
 * than a JSON parser and assigns each field in turn. save rebuilds the whole document by string
 * concatenation and overwrites the file. Both finish by clearing the config's dirty flag, which
 * saveIfDirty checks, so values just read or written do not cause another write until some field
 * changes again.
 */
package com.talrovik.blossomsuite.config;

import com.talrovik.blossomsuite.state.BlossomSuiteConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Simple JSON config persistence for BlossomSuiteConfig fields.
 * Saves to: <config dir>/blossomsuite.json
 */
@Environment(EnvType.CLIENT)
public final class ConfigIO {

    /**
     * Resolved once when the class initializes, so every load and save uses the same path under
     * the loader's config directory.
     */
    private static final Path FILE = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("blossomsuite.json");

    private ConfigIO() {}

    /**
     * A missing or unreadable file leaves every field at its BlossomSuiteConfig value; a present file with a
     * missing or malformed key sets that field to the default given here.
     */
    public static void load() {
        // With no file yet, the early return also skips clearDirty, leaving the singleton's fields
        // and dirty state as they were.
        if (!Files.exists(FILE)) return;

        try {
            String json = Files.readString(FILE);

            // Fields are assigned directly on the shared instance one by one; an IOException from
            // the read comes before any assignment, so a failed read changes nothing.
            BlossomSuiteConfig s = BlossomSuiteConfig.INSTANCE;

            // HUD position / visibility / behavior
            s.jobsPosX = extractNormalizedFloat(json, "jobsPosX", 0.5f);
            s.jobsPosY = extractNormalizedFloat(json, "jobsPosY", 0.5f);

            s.jobsShowStopwatch = extractBool(json, "jobsShowStopwatch", true);
            s.jobsShowHud = extractBool(json, "jobsShowHud", true);
            s.jobsCapture = extractBool(json, "jobsCapture", true);
            s.jobsShowChat = extractBool(json, "jobsShowChat", true);

            // Session rollover snapshot + behavior
            s.jobsRolloverSession = extractBool(json, "jobsRolloverSession", false);
            s.jobsAutoSegment = extractBool(json, "jobsAutoSegment", false);
            // Integer helpers accept only digits and minus signs, so 3600 parses as 3600, while a
            // fractional 3600.5 stops at the dot and also yields 3600.
            s.jobsAutoSegmentInSecs = extractInt(json, "jobsAutoSegmentInSecs", 3600);
            s.jobsRolloverHasData = extractBool(json, "jobsRolloverHasData", false);
            s.jobsRolloverSessionActiveMs = extractLong(json, "jobsRolloverSessionActiveMs", 0L);
            // Doubles are written by Java string conversion, which uses exponent form for large
            // values: 12345678.9 becomes 1.23456789E7. The double scanner accepts e and E, so such
            // values round-trip.
            s.jobsRolloverSessionMoney = extractDouble(json, "jobsRolloverSessionMoney", 0.0);
            s.jobsRolloverSessionExp = extractDouble(json, "jobsRolloverSessionExp", 0.0);

            // With a null default, an absent or unquoted jobsMode leaves the current mode
            // untouched, unlike most keys here, which reset to their defaults.
            String modeStr = extractString(json, "jobsMode", null);
            if (modeStr != null) {
                try {
                    s.jobsMode = modeStr;
                } catch (Exception ignored) {}
            }

            s.jobsScale = extractFloat(json, "jobsScale", 1.0f);

            // Lifetime counters
            s.cherryLifetime = extractDouble(json, "cherryLifetime", 0.0);
            s.spiritLifetime = extractDouble(json, "spiritLifetime", 0.0);
            s.lotusLifetime = extractDouble(json, "lotusLifetime", 0.0);
            s.tulipLifetime = extractDouble(json, "tulipLifetime", 0.0);
            s.jobsLifetime = extractBool(json, "jobsLifetime", true);

            // Cooldowns HUD
            s.cooldownsPosX = extractNormalizedFloat(json, "cooldownsPosX", 0.5f);
            s.cooldownsPosY = extractNormalizedFloat(json, "cooldownsPosY", 0.5f);
            s.cooldownsShowHud = extractBool(json, "cooldownsShowHud", true);
            s.cooldownsShowHotbar = extractBool(json, "cooldownsShowHotbar", true);
            s.cooldownsScale = extractFloat(json, "cooldownsScale", 1.0f);

            // The cd* fields are stored under cooldownDone* keys, so the key strings here and in
            // save must be changed together.
            s.cdDoneSoundEnabled = extractBool(json, "cooldownDoneSoundEnabled", true);
            s.cdDoneSoundThresholdSec = extractInt(json, "cooldownDoneThresholdSec", 60);
            s.cdDoneSoundVolume = extractFloat(json, "cooldownDoneSoundVolume", 0.6f);
            s.cdDoneMessageEnabled = extractBool(json, "cooldownDoneMessageEnabled", true);

            // Unlike jobsMode, a missing cooldownsHudMode key resets the field to FULL.
            String cModeStr = extractString(json, "cooldownsHudMode", "FULL");
            if (cModeStr != null) {
                try {
                    s.cooldownsHudMode = cModeStr;
                } catch (Exception ignored) {}
            }

            s.remoteEnabled = extractBool(json, "remoteEnabled", true);
            // String values are taken raw from between quotes with no unescaping, matching save,
            // which writes them as they are.
            s.remoteBaseUrl = extractString(json, "remoteBaseUrl", "https://config.example/api");
            s.remoteCooldownVersion = extractString(json, "remoteCooldownVersion", "0");
            String sha256 = extractString(json, "remoteCooldownsSha256", "");
            if (sha256 != null) {
                try {
                    s.remoteCooldownsSha256 = sha256;
                } catch (Exception ignored) {}
            }


            // Clearing here stops saveIfDirty from writing back values that were only just read.
            s.clearDirty();

        } catch (IOException ignored) {
            // If load fails you still have defaults from BlossomSuiteConfig; nothing else to do.
        }
    }

    /**
     * Overwrites the file with every field on each call. An IOException is swallowed and skips
     * clearDirty, so the config stays dirty and a later saveIfDirty tries again.
     */
    public static void save() {
        try {
            BlossomSuiteConfig s = BlossomSuiteConfig.INSTANCE;

            // Key names must stay in step with load. Each value sits on the same line as its key,
            // which the numeric readers rely on because they skip only spaces and tabs after the
            // colon. String fields are wrapped in quotes so extractString can find them.
            String json =
                    "{\n" +
                            "  \"jobsPosX\": " + s.jobsPosX + ",\n" +
                            "  \"jobsPosY\": " + s.jobsPosY + ",\n" +
                            "  \"jobsShowStopwatch\": " + s.jobsShowStopwatch + ",\n" +
                            "  \"jobsShowHud\": " + s.jobsShowHud + ",\n" +
                            "  \"jobsCapture\": " + s.jobsCapture + ",\n" +
                            "  \"jobsShowChat\": " + s.jobsShowChat + ",\n" +
                            "  \"jobsRolloverSession\": " + s.jobsRolloverSession + ",\n" +
                            "  \"jobsAutoSegment\": " + s.jobsAutoSegment + ",\n" +
                            "  \"jobsAutoSegmentInSecs\": " + s.jobsAutoSegmentInSecs + ",\n" +
                            "  \"jobsRolloverHasData\": " + s.jobsRolloverHasData + ",\n" +
                            "  \"jobsRolloverSessionActiveMs\": " + s.jobsRolloverSessionActiveMs + ",\n" +
                            "  \"jobsRolloverSessionMoney\": " + s.jobsRolloverSessionMoney + ",\n" +
                            "  \"jobsRolloverSessionExp\": " + s.jobsRolloverSessionExp + ",\n" +
                            "  \"jobsMode\": \"" + s.jobsMode + "\",\n" +
                            "  \"jobsScale\": " + s.jobsScale + ",\n" +
                            "  \"cherryLifetime\": " + s.cherryLifetime + ",\n" +
                            "  \"spiritLifetime\": " + s.spiritLifetime + ",\n" +
                            "  \"lotusLifetime\": " + s.lotusLifetime + ",\n" +
                            "  \"tulipLifetime\": " + s.tulipLifetime + ",\n" +
                            "  \"jobsLifetime\": " + s.jobsLifetime + ",\n" +
                            "  \"cooldownsPosX\": " + s.cooldownsPosX + ",\n" +
                            "  \"cooldownsPosY\": " + s.cooldownsPosY + ",\n" +
                            "  \"cooldownsShowHud\": " + s.cooldownsShowHud + ",\n" +
                            "  \"cooldownsShowHotbar\": " + s.cooldownsShowHotbar + ",\n" +
                            "  \"cooldownsScale\": " + s.cooldownsScale + ",\n" +
                            "  \"cooldownDoneSoundEnabled\": " + s.cdDoneSoundEnabled + ",\n" +
                            "  \"cooldownDoneThresholdSec\": " + s.cdDoneSoundThresholdSec + ",\n" +
                            "  \"cooldownDoneSoundVolume\": " + s.cdDoneSoundVolume + ",\n" +
                            "  \"cooldownDoneMessageEnabled\": " + s.cdDoneMessageEnabled + ",\n" +
                            "  \"cooldownsHudMode\": \"" + s.cooldownsHudMode + "\",\n" +
                            "  \"remoteEnabled\": " + s.remoteEnabled + ",\n" +
                            "  \"remoteBaseUrl\": \"" + s.remoteBaseUrl + "\",\n" +
                            "  \"remoteCooldownVersion\": \"" + s.remoteCooldownVersion + "\",\n" +
                            "  \"remoteCooldownsSha256\": \"" + s.remoteCooldownsSha256 + "\"\n" +
                            "}";

            // Creates the config directory if it is absent, so the first save on a fresh install
            // can write the file.
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, json);

            s.clearDirty();

        } catch (IOException ignored) {}
    }

    /**
     * Cheap to call often: it writes only when a field has been marked dirty since the flag was
     * last cleared.
     */
    public static void saveIfDirty() {
        if (!BlossomSuiteConfig.INSTANCE.isDirty()) return;
        save();
    }

    // --- Minimal JSON extraction helpers ---

    private static long extractLong(String json, String key, long def) {
        // Finds the first occurrence of the quoted key anywhere in the text and the next colon
        // after it, skips spaces and tabs, then parses the run of digits and minus signs. Any
        // failure, including an empty run or overflow, returns def. For
        // "jobsRolloverSessionActiveMs": 5000, the run is 5000.
        try {
            int i = json.indexOf("\"" + key + "\"");
            if (i < 0) return def;

            i = json.indexOf(":", i);
            if (i < 0) return def;

            int j = i + 1;
            while (j < json.length() && " \t".indexOf(json.charAt(j)) >= 0) j++;

            int end = j;
            while (end < json.length() && (Character.isDigit(json.charAt(end)) || json.charAt(end) == '-')) end++;

            return Long.parseLong(json.substring(j, end));
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Same lookup as extractLong, but the run may hold digits, dots, signs and exponent letters,
     * such as 0.25 or 1.5E-4. Anything that does not parse returns def.
     */
    private static double extractDouble(String json, String key, double def) {
        try {
            int i = json.indexOf("\"" + key + "\"");
            if (i < 0) return def;

            i = json.indexOf(":", i);
            if (i < 0) return def;

            int j = i + 1;
            while (j < json.length() && " \t".indexOf(json.charAt(j)) >= 0) j++;

            int end = j;
            while (end < json.length() && "0123456789.-+eE".indexOf(json.charAt(end)) >= 0) end++;

            return Double.parseDouble(json.substring(j, end));
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Like extractLong but parsed as an int, so a value beyond int range, such as 3000000000,
     * throws inside the try and returns def.
     */
    private static int extractInt(String json, String key, int def) {
        try {
            int i = json.indexOf("\"" + key + "\"");
            if (i < 0) return def;

            i = json.indexOf(":", i);
            if (i < 0) return def;

            int j = i + 1;
            while (j < json.length() && " \t".indexOf(json.charAt(j)) >= 0) j++;

            int end = j;
            while (end < json.length() && (Character.isDigit(json.charAt(end)) || json.charAt(end) == '-')) end++;

            return Integer.parseInt(json.substring(j, end));
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Keeps the value only if it is finite and within 0 to 1, as used for HUD positions. 0.75 is
     * kept, while 1.2 or -0.1 fall back to def, which is 0.5 for every caller here.
     */
    private static float extractNormalizedFloat(String json, String key, float def) {
        float v = extractFloat(json, key, def);
        if (Float.isNaN(v) || Float.isInfinite(v)) return def;
        if (v < 0.0f || v > 1.0f) return def;
        return v;
    }

    /**
     * Same scan as extractDouble but parsed with Float.parseFloat; a jobsScale of 1.0 round-trips
     * because save writes it as 1.0.
     */
    private static float extractFloat(String json, String key, float def) {
        try {
            int i = json.indexOf("\"" + key + "\"");
            if (i < 0) return def;

            i = json.indexOf(":", i);
            int j = i + 1;
            while (j < json.length() && " \t".indexOf(json.charAt(j)) >= 0) j++;

            int end = j;
            while (end < json.length() && "0123456789.-+eE".indexOf(json.charAt(end)) >= 0) end++;

            return Float.parseFloat(json.substring(j, end));
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Looks for the colon only after the key, skips any whitespace including newlines, then
     * accepts only a literal true or false. A value of 1, or "true" in quotes, returns def.
     */
    private static boolean extractBool(String json, String key, boolean def) {
        String needle = "\"" + key + "\"";
        int i = json.indexOf(needle);
        if (i < 0) return def;

        i = json.indexOf(':', i + needle.length());
        if (i < 0) return def;

        i++; // move past ':'

        // Skip whitespace
        while (i < json.length() && Character.isWhitespace(json.charAt(i))) i++;

        if (json.startsWith("true", i)) return true;
        if (json.startsWith("false", i)) return false;

        return def;
    }

    /**
     * Returns the raw characters between the first two double quotes after the key's colon, so
     * "jobsMode": "X" yields X. If either quote is missing, def is returned.
     */
    private static String extractString(String json, String key, String def) {
        int i = json.indexOf("\"" + key + "\"");
        if (i < 0) return def;

        i = json.indexOf(":", i);
        int start = json.indexOf("\"", i + 1);
        int end = json.indexOf("\"", start + 1);

        if (start < 0 || end < 0) return def;

        return json.substring(start + 1, end);
    }
}
