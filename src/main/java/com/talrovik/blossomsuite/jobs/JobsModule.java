package com.talrovik.blossomsuite.jobs;

import com.talrovik.blossomsuite.state.BlossomSuiteConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Holds the one jobs tracker. */
@Environment(EnvType.CLIENT)
public final class JobsModule {
    private static JobsTracker tracker;

    private JobsModule() {}

    /** Called once at start; a rolled-over session is restored into the new tracker. */
    public static JobsTracker init() {
        // Each call replaces the tracker; tracker() returns null before the first call.
        tracker = new JobsTracker();
        BlossomSuiteConfig cfg = BlossomSuiteConfig.INSTANCE;
        if (cfg.jobsRolloverHasData) {
            // Only the session totals come back; the segment starts empty and the clock stays
            // stopped.
            tracker.restore(cfg.jobsRolloverSessionActiveMs, cfg.jobsRolloverSessionMoney, cfg.jobsRolloverSessionExp);
        }
        return tracker;
    }

    public static JobsTracker tracker() {
        return tracker;
    }
}
