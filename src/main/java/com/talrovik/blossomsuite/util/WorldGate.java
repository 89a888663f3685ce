package com.talrovik.blossomsuite.util;

import com.talrovik.blossomsuite.jobs.JobsChattextSetup;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Active only in one of the four realms, as told by the server's "Welcome to <realm>" line.
 */
@Environment(EnvType.CLIENT)
public final class WorldGate {
    /**
     * ^ anchors at the start of the trimmed line; \w+ stops at the first non-word character, so
     * "Welcome to Cherry!" gives Cherry.
     */
    private static final Pattern WELCOME = Pattern.compile("^Welcome to (\\w+)");
    private static final Set<String> REALMS = Set.of("Cherry", "Spirit", "Lotus", "Tulip");

    private static boolean active = false;

    private WorldGate() {}

    public static void observeLine(String line) {
        Matcher m = WELCOME.matcher(line.trim());
        // A line without a welcome leaves the gate and realm name as they were.
        if (!m.find()) return;
        // Any other welcome, such as Hub, turns the gate off and clears the realm name.
        active = REALMS.contains(m.group(1));
        JobsChattextSetup.realmName = active ? m.group(1) : null;
    }

    public static boolean isActive() {
        return active;
    }

    /** On disconnect: no realm until the next welcome line. */
    public static void reset() {
        active = false;
        JobsChattextSetup.realmName = null;
    }
}
