package com.talrovik.blossomsuite.jobs;

import com.talrovik.blossomsuite.state.BlossomSuiteConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Jobs income of the session and of the current segment inside it: money, exp and active time.
 * The clock runs from the first reward; a reward while paused resumes it.
 */
@Environment(EnvType.CLIENT)
public final class JobsTracker {
    public boolean paused = false;

    private long lastMs = 0L; // 0 while the clock has not started
    private long sessionMs, segmentMs;
    private double sessionMoney, sessionExp, segmentMoney, segmentExp;

    public record SegmentSnapshot(long activeMs, double totalMoney, double moneyPerHr, double totalExp, double expPerHr) {}

    public void onReward(double money, double exp) {
        // Counts time up to now before the pause state changes; while paused this adds nothing, so
        // the paused gap is never counted.
        tick();
        // Restarts the clock at now, whether it was paused or never started.
        if (paused || lastMs == 0L) {
            paused = false;
            lastMs = System.currentTimeMillis();
        }
        sessionMoney += money;
        sessionExp += exp;
        segmentMoney += money;
        segmentExp += exp;
        saveRollover();
    }

    public void tick() {
        advance(System.currentTimeMillis());
    }

    private void advance(long now) {
        // Time is added only while running and only going forward; a clock set back adds nothing.
        if (paused || lastMs == 0L || now <= lastMs) return;
        sessionMs += now - lastMs;
        segmentMs += now - lastMs;
        lastMs = now;
    }

    public void pause() {
        tick();
        paused = true;
        saveRollover();
    }

    public void togglePause() {
        if (!paused) {
            pause();
            return;
        }
        // No tick here: moving lastMs to now skips the paused time.
        paused = false;
        lastMs = System.currentTimeMillis();
    }

    /** Session and segment back to zero, clock stopped. */
    public void resetSession() {
        paused = false;
        lastMs = 0L;
        sessionMs = 0L;
        sessionMoney = 0.0;
        sessionExp = 0.0;
        // The segment reset's tick adds nothing, because lastMs is already 0.
        resetSegmentAndSnapshot();
    }

    /** Starts a new segment; returns the one just ended, or null when it earned nothing. */
    public SegmentSnapshot resetSegmentAndSnapshot() {
        tick();
        // Time spent alone, with no earnings, gives no snapshot.
        SegmentSnapshot snap = segmentMoney == 0.0 && segmentExp == 0.0 ? null : new SegmentSnapshot(segmentMs,
                segmentMoney, perHr(segmentMoney, segmentMs), segmentExp, perHr(segmentExp, segmentMs));
        segmentMs = 0L;
        segmentMoney = 0.0;
        segmentExp = 0.0;
        return snap;
    }

    /** Ends the segment once it has run secs seconds of active time, else null. */
    public SegmentSnapshot tryAutoSegment(long now, int secs) {
        advance(now);
        // 3600 secs means 3_600_000 ms of active time; paused time does not count.
        if (segmentMs < secs * 1000L) return null;
        return resetSegmentAndSnapshot();
    }

    /** Puts a rolled-over session back, with its clock stopped until the next reward. */
    void restore(long activeMs, double money, double exp) {
        sessionMs = activeMs;
        sessionMoney = money;
        sessionExp = exp;
    }

    private void saveRollover() {
        // Only rewards and pauses save the rollover, not ticks, so active time since the last of
        // those is not in the saved snapshot.
        if (BlossomSuiteConfig.INSTANCE.jobsRolloverSession) {
            BlossomSuiteConfig.INSTANCE.setRolloverSession(sessionMs, sessionMoney, sessionExp);
        }
    }

    private static double perHr(double total, long ms) {
        // $500 over 1_800_000 ms (30 min) gives 1000 per hour; zero time gives 0 rather than
        // dividing by zero.
        return ms <= 0L ? 0.0 : total * 3_600_000.0 / ms;
    }

    public double sessionMoney() {
        return sessionMoney;
    }

    public double sessionExp() {
        return sessionExp;
    }

    public long sessionActiveMs() {
        return sessionMs;
    }

    public double sessionMoneyPerHr() {
        return perHr(sessionMoney, sessionMs);
    }

    public double sessionExpPerHr() {
        return perHr(sessionExp, sessionMs);
    }
}
