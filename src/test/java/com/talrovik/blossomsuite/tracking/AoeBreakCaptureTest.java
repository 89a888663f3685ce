/*
 * Tests capture of area-of-effect breaks. After a block is broken on a face, block updates in a
 * zone behind that face are collected and reported once, as offsets from the broken block. Updates
 * before any break or outside the zone are ignored. The zone reaches depth 0 to 6 behind the face
 * and up to 3 blocks to each side.
 */
package com.talrovik.blossomsuite.tracking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrovik.blossomsuite.Game;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AoeBreakCaptureTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        Game.start(dir);
        Game.run("join Alex");
    }

    @Test
    void reportsBlocksChangedBehindTheBrokenFace() throws Exception {
        // An update with no break before it is never reported.
        assertFalse(Game.run("update 10 64 11", "tick 10").contains("[aoe]"));
        // Breaking north at 10,64,10 makes the zone run along +z. 10,64,17 is at depth 7, 10,64,9
        // at -1, and 14,64,12 is 4 to the side, so all three are left out.
        String out = Game.run("break 10 64 10 north", "update 10 64 16", "update 10 64 17", "update 13 61 12",
                "delta 14,64,12 10,64,9 7,67,10", "tick 10", "update 10 64 11", "tick 10");
        // Exactly one report shows the update after the report is not added to another.
        assertEquals(1, out.split("\\[aoe]", -1).length - 1, out);
        // Offsets are from 10,64,10: 7,67,10 gives -3,3,0, 10,64,16 gives 0,0,6, and 13,61,12
        // gives 3,-3,2.
        assertTrue(out.contains("[aoe] origin 10,64,10 face north changed 3: -3,3,0 0,0,6 3,-3,2"), out);
    }

    @Test
    void areaIsSevenDeepBehindEachFace() throws Exception {
        // Each row holds a face, the broken block, two positions inside its zone and three
        // outside. Down runs y 70 to 76, up runs 70 to 64, south runs toward -z, west toward +x
        // and east toward -x.
        String[][] cases = {
            {"down", "0 70 0", "0 71 0 3 71 3", "0 77 0 0 71 4 0 69 0"},
            {"up", "0 70 0", "0 64 0 -3 69 0", "0 63 0 4 70 0 0 71 0"},
            {"south", "0 70 0", "0 70 -6 0 73 0", "0 70 -7 0 74 -1 0 70 1"},
            {"west", "0 70 0", "6 70 0 1 70 -3", "7 70 0 -1 70 0 2 70 4"},
            {"east", "0 70 0", "-6 70 0 0 67 0", "-7 70 0 1 70 0 -1 66 0"},
        };
        for (String[] c : cases) {
            Game.run("break " + c[1] + " " + c[0]);
            String[] in = c[2].split(" "), out = c[3].split(" ");
            for (int i = 0; i < in.length; i += 3) Game.run("update " + in[i] + " " + in[i + 1] + " " + in[i + 2]);
            for (int i = 0; i < out.length; i += 3) Game.run("update " + out[i] + " " + out[i + 1] + " " + out[i + 2]);
            String report = Game.run("tick 10");
            // Exactly two changes show the edges: depth 6 in and 7 out, side 3 in and 4 out, and
            // one block in front left out.
            assertTrue(report.contains("face " + c[0] + " changed 2:"), c[0] + ": " + report);
        }
    }
}
