/*
 * Each tick call first applies any update a background thread left in PENDING. Then, at most every
 * ten minutes, it starts a daemon thread that reads the version record. That thread downloads the
 * rules only when the version differs, and queues them only if their SHA-256 matches the announced
 * one. apply then caches the file, records version and hash, saves the config and reloads
 * CooldownRules. PENDING is the only state the two threads share; a newer result replaces one not
 * yet applied.
 */
package com.talrovik.blossomsuite.remote;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrovik.blossomsuite.chat.ChatHandler;
import com.talrovik.blossomsuite.config.ConfigIO;
import com.talrovik.blossomsuite.cooldowns.CooldownRules;
import com.talrovik.blossomsuite.state.BlossomSuiteConfig;
import com.talrovik.blossomsuite.util.Log;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.HexFormat;
import java.util.concurrent.atomic.AtomicReference;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

/**
 * Checks the config server for new cooldown rules off the tick thread; a verified download is
 * handed back and applied on a later tick.
 */
@Environment(EnvType.CLIENT)
public final class RemoteConfigClient {
    /**
     * Ten minutes, 600,000 ms.
     */
    private static final long INTERVAL_MS = 10 * 60_000L;
    /**
     * One client is reused by every check, with a 10-second connect timeout; each request adds its
     * own 10-second timeout.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
    private static final AtomicReference<Update> PENDING = new AtomicReference<>();

    private record Update(String version, String sha, byte[] body) {}

    private RemoteConfigClient() {}

    public static void checkIfUpdateAvailable(class_310 client, long now) {
        // getAndSet clears the slot, so each queued update is applied exactly once.
        Update u = PENDING.getAndSet(null);
        if (u != null) apply(u);

        BlossomSuiteConfig cfg = BlossomSuiteConfig.INSTANCE;
        // remoteLastCheckMs is not saved, so the first active tick of each run checks.
        if (!cfg.remoteEnabled || now - cfg.remoteLastCheckMs < INTERVAL_MS) return;
        // The stamp is taken before the thread starts, so later ticks inside the interval start no
        // second check while this one runs.
        cfg.setRemoteLastCheckMs(now);

        // The values are read here on the tick thread, so the background thread does not touch the
        // config.
        String base = cfg.remoteBaseUrl, current = cfg.remoteCooldownVersion;
        Thread t = new Thread(() -> check(base, current), "blossomsuite-remote");
        // A daemon thread does not keep the JVM alive at exit.
        t.setDaemon(true);
        t.start();
    }

    /** Background thread: version check, download and SHA-256 check; nothing is changed here. */
    private static void check(String base, String current) {
        try {
            JsonObject o = JsonParser.parseString(new String(get(base + "/cooldowns/version"))).getAsJsonObject();
            String version = safe(o.get("version").getAsString());
            String sha = o.get("sha256").getAsString();
            // A matching version ends the check without downloading the rules.
            if (version.equals(current)) return;

            byte[] body = get(base + "/cooldowns");
            // HexFormat.of() yields lower-case hex, and the announced value is compared exactly in
            // that form.
            String got = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(body));
            if (!got.equals(sha)) {
                Log.LOGGER.warn("[remote] cooldowns v{} refused: sha256 {} != announced {}", version, got, sha);
                return;
            }
            PENDING.set(new Update(version, sha, body));
        } catch (Exception e) {
            Log.LOGGER.warn("[remote] cooldown check failed: {}", e.toString());
        }
    }

    private static byte[] get(String url) throws Exception {
        HttpRequest req = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10)).build();
        HttpResponse<byte[]> r = HTTP.send(req, HttpResponse.BodyHandlers.ofByteArray());
        // Any status other than 200, including other 2xx codes, counts as a failure.
        if (r.statusCode() != 200) throw new IOException("HTTP " + r.statusCode() + " for " + url);
        return r.body();
    }

    /** Tick thread: caches the rules, stores version and sha, reloads and announces. */
    private static void apply(Update u) {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("blossomsuite/cooldowns.json");
        try {
            Files.createDirectories(file.getParent());
            // The file is written before the version is stored. If writing fails, the old version
            // stays and the next check downloads again.
            Files.write(file, u.body());
        } catch (IOException e) {
            Log.LOGGER.warn("[remote] could not cache cooldowns: {}", e.toString());
            return;
        }
        BlossomSuiteConfig cfg = BlossomSuiteConfig.INSTANCE;
        cfg.setRemoteCooldownVersion(u.version());
        cfg.setRemoteCooldownsSha256(u.sha());
        ConfigIO.saveIfDirty();
        // Reloading reads the file just written, so the new rules take effect on this tick.
        CooldownRules.reload();
        ChatHandler.sendPlayerMessage("Cooldown rules updated to v" + u.version());
    }

    /** Makes a value fit between quotes in ConfigIO's hand-written JSON. */
    public static String safe(String value) {
        // Strips double quotes, backslashes, CR and LF; for example, v1"2 becomes v12, and null
        // gives an empty string.
        return value == null ? "" : value.replaceAll("[\"\\\\\\r\\n]", "");
    }
}
