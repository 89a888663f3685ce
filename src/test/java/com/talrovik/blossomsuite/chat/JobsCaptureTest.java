/*
 * Drives jobs capture end to end. Batched reward lines count only inside a realm, and hiding them
 * from chat does not stop counting. The capture toggle stops counting, and a welcome to a world
 * outside the realms pauses the tracker. It also covers the one-time prompt after joining, the
 * accepted reward format, and how WorldGate follows welcome lines. All tests share one started
 * game, the static config and the tracker.
 */
package com.talrovik.blossomsuite.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrovik.blossomsuite.Game;
import com.talrovik.blossomsuite.jobs.JobsCaptureState;
import com.talrovik.blossomsuite.jobs.JobsChattextSetup;
import com.talrovik.blossomsuite.jobs.JobsModule;
import com.talrovik.blossomsuite.jobs.JobsParser;
import com.talrovik.blossomsuite.state.BlossomSuiteConfig;
import com.talrovik.blossomsuite.util.WorldGate;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JobsCaptureTest {
	@TempDir
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		Files.createDirectories(dir.resolve("config"));
		// Only remoteEnabled is set, so every other key takes its default.
		Files.writeString(dir.resolve("config/blossomsuite.json"), "{\"remoteEnabled\": false}");
		Game.start(dir);
	}

	@Test
	void capturesBatchedJobsLinesInARealm() throws Exception {
		// Money sums 1234.50 and 10 to 1244.5, and experience sums 12.5 and 2 to 14.5. The plain
		// chat line and the action-bar reward are both echoed, but the action-bar reward is not
		// counted.
		String out = Game.run("join Alex", "chat Welcome to Cherry", "chat +$1,234.50 +12.5xp :: Miner",
				"chat +$10 +2xp :: Farmer", "chat hello there", "bar +$5.00 +1xp :: Miner");
		assertEquals(1244.5, JobsModule.tracker().sessionMoney());
		assertEquals(14.5, JobsModule.tracker().sessionExp());
		// The realm's lifetime total reaches the config file under the key cherryLifetime.
		assertTrue(Files.readString(dir.resolve("config/blossomsuite.json")).contains("\"cherryLifetime\": 1244.5"));
		assertTrue(out.contains("[chat] +$10 +2xp :: Farmer") && out.contains("[chat] hello there")
				&& out.contains("[actionbar] +$5.00 +1xp :: Miner"), out);

		// The line sent with jobsShowChat off gets no chat echo but is still counted, as the later
		// total shows.
		BlossomSuiteConfig.INSTANCE.jobsShowChat = false;
		assertFalse(Game.run("chat +$1 +1xp :: Miner").contains("[chat]"));
		BlossomSuiteConfig.INSTANCE.jobsShowChat = true;

		Game.run("key toggle_capture", "tick");
		assertTrue(Game.run("chat +$1 +1xp :: Miner").contains("[chat] +$1 +1xp"));
		// 1245.5 is 1244.5 plus the hidden line's 1. The line sent after toggle_capture is shown
		// in chat but not added to the total.
		assertEquals(1245.5, JobsModule.tracker().sessionMoney());
		Game.run("key toggle_capture", "tick");

		// A welcome to Hub, which is not one of the four realms, leaves the tracker paused after
		// the tick.
		Game.run("chat Welcome to Hub", "tick");
		assertTrue(JobsModule.tracker().paused);
	}

	@Test
	void promptsOncePerJoinWhileNoBatchedLineSeen() throws Exception {
		JobsCaptureState.sawBatchedThisSession = false;
		Game.run("join Alex", "chat Welcome to Spirit");
		assertFalse(Game.run("tick").contains("CLICK"));
		// Moving the join time 15 s back makes the next tick treat the wait as over. The tick
		// after that shows the prompt appears only once per join.
		JobsCaptureState.joinMs -= 15_000L;
		assertTrue(Game.run("tick").contains("[CLICK TO ENABLE](/jobs toggle chattext batched)"));
		assertFalse(Game.run("tick").contains("CLICK"));
	}

	@Test
	void parserAcceptsOnlyBatchedLines() {
		// An accepted line has +$ money, then + experience ending in xp, then :: and a job name.
		// Thousands may be grouped with commas, so +1,000xp parses as 1000.
		assertEquals(new JobsParser.ParsedReward(1234.5, 12.5), JobsParser.tryParse("+$1,234.50 +12.5xp :: Miner"));
		assertEquals(new JobsParser.ParsedReward(3, 1000), JobsParser.tryParse("+$3 +1,000xp :: Digger"));
		assertNull(JobsParser.tryParse("+$12 :: Miner"));
		assertNull(JobsParser.tryParse("$12 +3xp :: Miner"));
		assertNull(JobsParser.tryParse("+$12 +3xp Miner"));
		// A comma group of fewer than three digits is refused. Text before the leading + also
		// makes the line fail.
		assertNull(JobsParser.tryParse("+$1,23 +3xp :: Miner"));
		assertNull(JobsParser.tryParse("You earned +$12 +3xp :: Miner"));
	}

	@Test
	void worldGateFollowsWelcomeLinesAndDisconnect() {
		WorldGate.observeLine("Welcome to Tulip");
		assertTrue(WorldGate.isActive());
		assertEquals("Tulip", JobsChattextSetup.realmName);
		// A line that is not a welcome leaves both the flag and the realm name as they were.
		WorldGate.observeLine("some other line");
		assertTrue(WorldGate.isActive());
		WorldGate.observeLine("Welcome to Hub");
		assertFalse(WorldGate.isActive());
		assertNull(JobsChattextSetup.realmName);
		WorldGate.observeLine("Welcome to Lotus");
		// reset clears the flag even right after a realm welcome.
		WorldGate.reset();
		assertFalse(WorldGate.isActive());
	}
}
