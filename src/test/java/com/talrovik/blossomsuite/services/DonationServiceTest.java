/*
 * Checks that donation lines in chat are sent to the remote server as JSON reports. Each report
 * carries the player's uuid and name, the realm, the amount and the full line. Lines are reported
 * only after joining and entering a realm, are not counted as job money, and are not sent while
 * remote access is off.
 */
package com.talrovik.blossomsuite.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrovik.blossomsuite.Game;
import com.talrovik.blossomsuite.jobs.JobsModule;
import com.talrovik.blossomsuite.state.BlossomSuiteConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConfigServer;

class DonationServiceTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void setUp() throws Exception {
        Path served = Files.writeString(dir.resolve("served.json"), "{}");
        int port = ConfigServer.start(0, served).getAddress().getPort();
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/blossomsuite.json"), "{\"remoteBaseUrl\": \"http://127.0.0.1:" + port + "\"}");
        Game.start(dir);
    }

    @Test
    void reportsDonationLines() throws Exception {
        // The first $5 line comes before the join and the realm welcome, so only the two later
        // lines are reported.
        String out = Game.run("chat $5 has been sent to BlossomSuite.", "join Alex", "chat Welcome to Lotus",
                "chat $250.00 has been sent to BlossomSuite.", "chat $1,200 has been sent to BlossomSuite.", "wait 1500");
        // The number of split pieces minus one is the number of [donation] reports.
        assertEquals(2, out.split("\\[donation\\] ").length - 1);
        for (String amt : new String[] {"250.00", "1,200"}) {
            // The amount is sent as the text in the line, commas kept, and commandUsed is false
            // for chat lines.
            assertTrue(out.contains("[chat] $" + amt + " has been sent to BlossomSuite."));
            assertTrue(out.contains("\"name\":\"Alex\",\"realm\":\"Lotus\",\"amount\":\"" + amt + "\",\"line\":\"$" + amt
                    + " has been sent to BlossomSuite.\",\"commandUsed\":false"));
        }
        // The report opens with the player's uuid, which is expected to be the same on every run.
        assertTrue(out.contains("{\"uuid\":\"36532b5e-c442-3dbb-a24c-c7e55d0f979a\","));
        // Money in a donation line is not taken as a job reward.
        assertEquals(0.0, JobsModule.tracker().sessionMoney());

        BlossomSuiteConfig.INSTANCE.remoteEnabled = false;
        // With remoteEnabled off, no report is sent even after a one-second wait.
        assertFalse(Game.run("chat $7 has been sent to BlossomSuite.", "wait 1000").contains("[donation]"));
    }
}
