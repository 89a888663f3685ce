/*
 * Tests fetching cooldown rules from a config server. A served version is announced, cached byte
 * for byte to cooldowns.json, and its version stored in the config. A reply that fails its check
 * leaves the cache and version alone. With remote access disabled no request is made at all. The
 * second test relies on the first having cached version 2.
 */
package com.talrovik.blossomsuite.remote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.talrovik.blossomsuite.Game;
import com.talrovik.blossomsuite.state.BlossomSuiteConfig;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.ConfigServer;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RemoteConfigClientTest {
    @TempDir
    static Path dir;
    static final BlossomSuiteConfig S = BlossomSuiteConfig.INSTANCE;
    static final String RULES = "{\"version\":2,\"cooldowns\":{\"axe\":30}}";

    @BeforeAll
    static void setUp() throws Exception {
        // The server is started with the rules file, and its actual port is written into
        // remoteBaseUrl before the game starts.
        int port = ConfigServer.start(0, Files.writeString(dir.resolve("served.json"), RULES)).getAddress().getPort();
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/blossomsuite.json"), "{\"remoteBaseUrl\": \"http://127.0.0.1:" + port + "\"}");
        Game.start(dir);
    }

    static String cached() throws Exception {
        return Files.readString(dir.resolve("config/blossomsuite/cooldowns.json"));
    }

    @Test
    @Order(1)
    void fetchesVerifiesAndCaches() throws Exception {
        // The 1.5 s between the two ticks gives the fetch time to finish.
        String out = Game.run("join Alex", "chat Welcome to Cherry", "tick", "wait 1500", "tick");
        assertTrue(out.contains("Cooldown rules updated to v2"));
        assertEquals(RULES, cached());
        // The version is stored as a string, "2", although the rules give it as a number.
        assertTrue(Files.readString(dir.resolve("config/blossomsuite.json")).contains("\"remoteCooldownVersion\": \"2\""));
    }

    @Test
    @Order(2)
    void refusesMismatchAndAsksNothingWhenDisabled() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", x -> {
            // The first request gets version 3 with a sha256 that does not match the body. Every
            // later request gets an empty object.
            byte[] b = (hits.incrementAndGet() == 1 ? "{\"version\":3,\"sha256\":\"00\"}" : "{}").getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        bad.start();
        S.remoteBaseUrl = "http://127.0.0.1:" + bad.getAddress().getPort();
        S.remoteEnabled = false;
        // Clearing the last check time makes a check due at once, so zero hits shows the disabled
        // flag alone prevents the request.
        S.setRemoteLastCheckMs(0);
        Game.run("tick", "wait 500", "tick");
        assertEquals(0, hits.get());

        S.remoteEnabled = true;
        assertFalse(Game.run("tick", "wait 1500", "tick").contains("updated"));
        // Enabled again, the client makes two requests. The mismatched reply changes neither the
        // stored version nor the cached rules.
        assertEquals(2, hits.get());
        assertEquals("2", S.remoteCooldownVersion);
        assertEquals(RULES, cached());
    }
}
