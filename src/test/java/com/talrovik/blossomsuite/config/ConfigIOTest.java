/*
 * Checks ConfigIO against the shared config singleton. Loading with no file leaves current values
 * untouched. Loading a file fills missing keys with defaults and replaces malformed or
 * out-of-range values. Saving and then loading brings back changed values, including a double of
 * twelve million and a float of 0.0005.
 */
package com.talrovik.blossomsuite.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.talrovik.blossomsuite.state.BlossomSuiteConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigIOTest {
    @TempDir
    static Path dir;
    static final BlossomSuiteConfig S = BlossomSuiteConfig.INSTANCE;

    @BeforeAll
    static void setUp() {
        // Points the loader at the temp folder, so load and save use its config/blossomsuite.json.
        FabricLoader.getInstance().gameDir = dir;
    }

    private static void write(String json) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/blossomsuite.json"), json);
    }

    @Test
    void loadFallsBack() throws Exception {
        // missing file: values stay as they are
        Files.deleteIfExists(dir.resolve("config/blossomsuite.json"));
        // A non-default value here makes it visible that a missing file changes nothing.
        S.jobsScale = 2.0f;
        ConfigIO.load();
        assertEquals(2.0f, S.jobsScale);

        // missing keys take the defaults; malformed and out-of-range values too
        write("{\"jobsPosX\": 1.5, \"jobsPosY\": 0.25, \"jobsAutoSegmentInSecs\": \"soon\", \"jobsShowChat\": 1}");
        ConfigIO.load();
        // jobsScale is absent from the file, so it returns to 1.0 after the earlier 2.0. jobsPosX
        // of 1.5 is out of range and becomes 0.5, a string where a number belongs gives 3600, and
        // 1 where a boolean belongs gives true.
        assertEquals(1.0f, S.jobsScale);
        assertEquals(0.5f, S.jobsPosX);
        assertEquals(0.25f, S.jobsPosY);
        assertEquals(3600, S.jobsAutoSegmentInSecs);
        assertEquals(true, S.jobsShowChat);
        assertEquals("https://config.example/api", S.remoteBaseUrl);
        // A load leaves the config not marked as needing a save.
        assertFalse(S.isDirty());
    }

    @Test
    void saveAndLoadRoundTrip() throws Exception {
        S.setJobsMode("EXP");
        S.setJobsPos(0.1f, 0.9f);
        S.jobsShowChat = false;
        S.remoteBaseUrl = "http://127.0.0.1:9";
        S.addToLotusLifetime(12.5);
        // written with an exponent
        S.addToCherryLifetime(12_000_000.0);
        S.setCooldownsPos(0.0005f, 0.5f);
        S.setRolloverSession(5000L, 3.0, 4.0);
        ConfigIO.saveIfDirty();

        // Each change after the save, including clearing the rollover session, must be undone by
        // the load. This proves the file holds the saved values.
        S.setJobsMode("MONEY");
        S.jobsShowChat = true;
        S.clearRolloverSession();
        ConfigIO.load();
        assertEquals("EXP", S.jobsMode);
        assertEquals(0.1f, S.jobsPosX);
        assertEquals(0.9f, S.jobsPosY);
        assertFalse(S.jobsShowChat);
        assertEquals("http://127.0.0.1:9", S.remoteBaseUrl);
        assertEquals(12.5, S.lotusLifetime);
        assertEquals(12_000_000.0, S.cherryLifetime);
        // 0.0005 checks that a small float survives the round trip without being rounded away.
        assertEquals(0.0005f, S.cooldownsPosX);
        assertEquals(5000L, S.jobsRolloverSessionActiveMs);
    }
}
