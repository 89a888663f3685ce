/*
 * Checks the jobs HUD. It draws session totals for the current mode at a position given as screen
 * fractions and at a set scale, and hides when turned off. In edit mode it can be dragged, and the
 * new position is saved to the config. The coordinates fit a 480 by 270 screen: 0.5 of each gives
 * 240,135.
 */
package com.talrovik.blossomsuite.hud;

import static org.junit.jupiter.api.Assertions.*;

import com.talrovik.blossomsuite.Game;
import com.talrovik.blossomsuite.state.BlossomSuiteConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JobsHudTest {
    @TempDir
    static Path dir;
    static final BlossomSuiteConfig CFG = BlossomSuiteConfig.INSTANCE;

    @BeforeAll
    static void start() throws Exception {
        Game.start(dir);
        Game.run("join Alex", "chat Welcome to Cherry", "chat +$12.50 +3.25xp :: Miner", "tick");
    }

    @Test
    void drawsTotalsPerModeAtPlaceAndScale() throws Exception {
        CFG.setJobsPos(0.5f, 0.5f);
        CFG.setJobsMode("MONEY");
        String money = Game.run("hud");
        // The money total is drawn with the realm's lifetime line, and the experience total stays
        // hidden in MONEY mode.
        assertTrue(money.contains("[draw] 240,135 #FFFFFF $12.50"), money);
        assertTrue(money.contains("Cherry lifetime: $12.50") && !money.contains("3.25xp"), money);
        String exp = Game.run("key cycle_mode", "tick", "hud");
        assertTrue(exp.contains("[draw] 240,135 #FFFFFF 3.25xp") && !exp.contains("$12.50  "), exp);
        String both = Game.run("key cycle_mode", "tick", "hud");
        // In BOTH mode the experience line sits 10 px below the money line.
        assertTrue(both.contains("240,135 #FFFFFF $12.50") && both.contains("240,145 #FFFFFF 3.25xp"), both);

        CFG.setJobsPos(0.1f, 0.2f);
        CFG.setJobsScale(2f);
        String moved = Game.run("hud");
        // At 0.1, 0.2 the origin is 48,54. Scale 2 doubles the line step from 10 to 20 px, so the
        // second line is at 74.
        assertTrue(moved.contains("[draw] 48,54 #FFFFFF $12.50") && moved.contains("[draw] 48,74 "), moved);
        CFG.setJobsScale(1f);
        CFG.setJobsShowHud(false);
        assertFalse(Game.run("hud").contains("[draw]"));
        CFG.setJobsShowHud(true);
    }

    @Test
    void dragOnHudMovesAndSavesIt() throws Exception {
        CFG.setJobsPos(0.5f, 0.5f);
        // The drag moves the HUD by the pointer's offset. 245,140 to 101,56 is -144,-84, so
        // 240,135 becomes 96,51. [fill] shows up here only while editing.
        String edit = Game.run("key toggle_edit_mode", "tick", "hud", "drag 245 140 101 56", "esc", "tick", "hud");
        assertTrue(edit.contains("[fill]") && edit.contains("[draw] 96,51 "), edit);
        String json = Files.readString(dir.resolve("config/blossomsuite.json"));
        // 96/480 gives 0.2 and 51/270 gives 0.18888889, both written as floats.
        assertTrue(json.contains("\"jobsPosX\": 0.2,") && json.contains("\"jobsPosY\": 0.18888889,"), json);

        // With edit mode toggled off, a drag neither moves the HUD nor leaves dragging set.
        String off = Game.run("key toggle_edit_mode", "tick", "drag 5 5 300 200", "esc", "tick", "hud");
        assertTrue(off.contains("[draw] 96,51 ") && !JobsHud.dragging, off);
    }
}
