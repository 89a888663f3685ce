/*
 * Tests cooldowns for items that carry an ei id, with lengths in seconds read from cooldowns.json.
 * Each used item reports that it is ready once when its cooldown ends. A sound plays only for
 * cooldowns reaching the threshold, unless a per-item override decides instead. The two tests run
 * in order and share the inventory given at start.
 */
package com.talrovik.blossomsuite.cooldowns;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talrovik.blossomsuite.Game;
import com.talrovik.blossomsuite.state.BlossomSuiteConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CooldownsTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        Path cfg = Files.createDirectories(dir.resolve("config/blossomsuite"));
        // cfg.resolve("..") puts the main config beside the cooldowns folder. The 1 s threshold
        // falls between the two wands.
        Files.writeString(cfg.resolve("../blossomsuite.json"), "{\"remoteEnabled\": false, \"cooldownDoneThresholdSec\": 1}");
        // short_wand lasts 0.3 s and long_wand 1 s. The stone's id nothing has no entry, so using
        // it starts no cooldown.
        Files.writeString(cfg.resolve("cooldowns.json"), "{\"version\": \"1\", \"cooldowns\": {\"short_wand\": 0.3, \"long_wand\": 1}}");
        Game.start(dir);
        Game.run("join Alex", "chat Welcome to Cherry", "give 0 minecraft:stick ei=short_wand",
                "give 1 minecraft:blaze_rod ei=long_wand", "give 2 minecraft:stone ei=nothing");
    }

    private static int count(String out, String s) {
        // A limit of -1 keeps trailing empty parts, so the number of pieces minus one equals the
        // number of matches, even when a match ends the text.
        return out.split(Pattern.quote(s), -1).length - 1;
    }

    @Test
    @Order(1)
    void usedItemsAreReadyOnceAndOnlyTheLongOneSounds() throws Exception {
        // The 1.1 s wait passes both cooldowns, and the second tick shows a ready message is not
        // repeated.
        String out = Game.run("select 0", "use", "select 1", "use", "select 2", "use", "wait 1100", "tick", "tick");
        assertEquals(1, count(out, "short_wand is ready"));
        assertEquals(1, count(out, "long_wand is ready"));
        // Only long_wand reaches the 1 s threshold, so exactly one sound plays.
        assertEquals(1, count(out, "[sound] minecraft:entity.experience_orb.pickup volume=0.6"));
        assertEquals(0, count(out, "nothing is ready"));
    }

    @Test
    @Order(2)
    void rules() throws Exception {
        // A second use while one runs does not restart it: ready 1 s after the first use.
        String out = Game.run("select 1", "use", "wait 600", "use", "wait 500", "tick");
        assertEquals(1, count(out, "long_wand is ready"));

        // The override decides instead of the threshold and the enabled flag; message off.
        BlossomSuiteConfig cfg = BlossomSuiteConfig.INSTANCE;
        cfg.cdDoneSoundEnabled = false;
        cfg.cdDoneMessageEnabled = false;
        // Set to true, the override makes short_wand play a sound although its 0.3 s is under the
        // threshold and the sound flag is off.
        cfg.cdDoneSoundItemOverrides.put("short_wand", true);
        out = Game.run("select 0", "use", "wait 400", "tick");
        assertEquals(1, count(out, "[sound]"));
        // With messages off, the finished cooldown prints only its sound.
        assertEquals(0, count(out, "is ready"));
    }
}
