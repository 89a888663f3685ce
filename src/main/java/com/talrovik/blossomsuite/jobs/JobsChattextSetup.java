package com.talrovik.blossomsuite.jobs;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * A holder for the realm name only.
 */
@Environment(EnvType.CLIENT)
public final class JobsChattextSetup {
    /** The realm the player is in, set by WorldGate; null outside the four realms. */
    public static String realmName = null;

    private JobsChattextSetup() {}
}
