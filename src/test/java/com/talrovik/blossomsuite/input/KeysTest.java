/*
 * Checks the jobs key bindings and JobsTracker rules. A rolled-over session in the config is
 * restored at start, pause freezes active time, and reset_segment saves a segment to
 * segments.jsonl. cycle_mode steps through the modes, toggle_capture and reset_session act, and
 * auto segments fire once per interval. Only the restore test has an order and runs first, so the
 * others cannot change the restored values before it reads them.
 */
package com.talrovik.blossomsuite.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrovik.blossomsuite.Game;
import com.talrovik.blossomsuite.jobs.JobsModule;
import com.talrovik.blossomsuite.jobs.JobsTracker;
import com.talrovik.blossomsuite.state.BlossomSuiteConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class KeysTest {
	@TempDir
	static Path dir;
	static final BlossomSuiteConfig CFG = BlossomSuiteConfig.INSTANCE;

	@BeforeAll
	static void start() throws Exception {
		Files.createDirectories(dir.resolve("config"));
		// Both rollover flags plus the stored active time and money make the tracker start from
		// 7.5 and 60000 ms.
		Files.writeString(dir.resolve("config/blossomsuite.json"), "{\"remoteEnabled\": false, \"jobsRolloverSession\": true,"
				+ " \"jobsRolloverHasData\": true, \"jobsRolloverSessionActiveMs\": 60000, \"jobsRolloverSessionMoney\": 7.5}");
		Game.start(dir);
		Game.run("join Alex", "chat Welcome to Lotus");
	}

	@Test
	@Order(1)
	void rolledOverSessionIsRestoredAtStart() {
		assertEquals(7.5, JobsModule.tracker().sessionMoney());
		assertEquals(60_000L, JobsModule.tracker().sessionActiveMs());
	}

	@Test
	void keysDoWhatTheySay() throws Exception {
		JobsTracker t = JobsModule.tracker();
		// These lines put 150 money and 15 experience into the segment. The 50 ms wait adds some
		// active time.
		Game.run("chat +$100 +10xp :: Miner", "wait 50", "chat +$50 +5xp :: Miner", "tick");

		assertTrue(Game.run("key pause_resume", "tick").contains("Job Capture paused."));
		// While paused, active time must not grow across the 30 ms wait.
		long stopped = t.sessionActiveMs();
		Game.run("wait 30", "tick");
		assertEquals(stopped, t.sessionActiveMs());
		assertTrue(Game.run("key pause_resume", "tick").contains("resumed."));

		Game.run("key reset_segment", "tick");
		String shown = Game.run("key show_last_segements", "tick");
		// The reset segment lists its totals, $150.00 and 15.00xp, and is appended as a line to
		// segments.jsonl.
		assertTrue(shown.contains("LAST 12 SEGMENTS") && shown.contains("$150.00") && shown.contains("15.00xp"), shown);
		assertTrue(Files.readString(dir.resolve("config/blossomsuite/segments.jsonl")).contains("150.0"));

		// Three presses make a full cycle, printing EXP, BOTH and MONEY in that order.
		assertTrue(Game.run("key cycle_mode", "tick", "key cycle_mode", "tick", "key cycle_mode", "tick")
				.matches("(?s).*EXP.*BOTH.*MONEY.*"));
		assertTrue(Game.run("key toggle_capture", "tick").contains("Capture:  OFF"));
		Game.run("key toggle_capture", "tick");

		Game.run("key reset_session", "tick");
		// reset_session zeros the session money and clears the rollover data flag in the config.
		assertEquals(0.0, t.sessionMoney());
		assertFalse(CFG.jobsRolloverHasData);
	}

	@Test
	void autoSegmentSavesOncePerInterval() throws Exception {
		CFG.jobsAutoSegment = true;
		CFG.jobsAutoSegmentInSecs = 1;
		Game.run("chat +$5 +1xp :: Miner", "wait 1100");
		// With a 1 s interval and a 1.1 s wait, the first tick saves and resets. A tick straight
		// after does not save again.
		assertTrue(Game.run("tick").contains("Segment auto-saved & reset"));
		assertFalse(Game.run("tick").contains("auto-saved"));
		CFG.jobsAutoSegment = false;
	}

	@Test
	void trackerRules() {
		JobsTracker t = new JobsTracker();
		// A tracker with nothing recorded has no snapshot to return.
		assertNull(t.resetSegmentAndSnapshot());
		t.onReward(10, 1);
		assertEquals(0.0, t.sessionMoneyPerHr());
		// Asked 1 s ahead with a 1 s interval, 10 money over about 1 s is 36,000 per hour. The
		// delta of 400 allows for timing slack.
		assertEquals(36_000.0, t.tryAutoSegment(System.currentTimeMillis() + 1000, 1).moneyPerHr(), 400.0);
		// At the current time with a 3600 s interval nothing is due, so there is no snapshot.
		assertNull(t.tryAutoSegment(System.currentTimeMillis(), 3600));
	}
}
