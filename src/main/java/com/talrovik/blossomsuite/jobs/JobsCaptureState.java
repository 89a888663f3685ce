package com.talrovik.blossomsuite.jobs;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Whether a batched jobs line was seen this session, and the per-join prompt latch.
 */
@Environment(EnvType.CLIENT)
public final class JobsCaptureState {
    /**
     * Only markSeen sets this, and nothing in this class clears it.
     */
    public static boolean sawBatchedThisSession = false;
    public static boolean promptedThisJoin = false;
    public static long joinMs = 0L;

    private JobsCaptureState() {}

    public static void markSeen() {
        sawBatchedThisSession = true;
    }
}
