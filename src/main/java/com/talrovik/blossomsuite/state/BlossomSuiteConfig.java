/*
 * Holds the client's settings and saved state in one shared instance: HUD switches, positions and
 * scales, cooldown alert options, carried-over session totals, lifetime totals and the remote
 * config cache. Callers read the public fields directly. Each mutator here writes its fields and
 * then calls markDirty, so code that saves the config can check isDirty and call clearDirty once
 * the data is written. Assigning a public field directly skips the flag, so such a change counts
 * as unsaved only if markDirty is also called.
 */
package com.talrovik.blossomsuite.state;

import com.talrovik.blossomsuite.remote.RemoteConfigClient;
import com.talrovik.blossomsuite.util.Log;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class BlossomSuiteConfig {
    /**
     * Created eagerly when the class loads, and the private constructor allows no other instance,
     * so all callers share these fields.
     */
    public static final BlossomSuiteConfig INSTANCE = new BlossomSuiteConfig();

    private BlossomSuiteConfig() {}

    // -----------------------
    // Job details HUD
    // -----------------------
    public boolean jobsShowHud = true;
    public boolean jobsShowStopwatch = true;
    public boolean jobsCapture = true;
    public boolean jobsShowChat = true;

    public String jobsMode = "MONEY";
    public float jobsPosX = 0.5f;
    public float jobsPosY = 0.5f;

    // Session rollover
    public boolean jobsRolloverSession = false;

    // Auto Segment Function
    public boolean jobsAutoSegment = false;
    /**
     * 3600 seconds is one hour.
     */
    public int jobsAutoSegmentInSecs = 3600;

    // -----------------------
    // Cooldowns
    // -----------------------
    public boolean cooldownsShowHud = true;
    public boolean cooldownsShowHotbar = true;

    public float cooldownsPosX = 0.5f;
    public float cooldownsPosY = 0.5f;

    public boolean cdDoneSoundEnabled = true;
    public boolean cdDoneMessageEnabled = true;
    /**
     * The threshold is in seconds, and only setCdDoneSoundThresholdSec changes it here.
     */
    public int cdDoneSoundThresholdSec = 60;

    /**
     * setCdDoneSoundVolume caps this at 1.0 but applies no lower bound.
     */
    public float cdDoneSoundVolume = 0.6f;
    public String cooldownsHudMode = "FULL";

    // HUD scale multipliers (1.0 = default size)
    public float cooldownsScale = 1.0f;
    public float jobsScale = 1.0f;

    /**
     * The map reference is final, but its entries stay mutable, and no method here marks the
     * config dirty when they change.
     */
    public final Map<String, Boolean> cdDoneSoundItemOverrides = new HashMap<>();

    // -----------------------
    // Session rollover state
    // -----------------------
    public boolean jobsRolloverHasData = false;
    /**
     * These three values are meaningful only while jobsRolloverHasData is true. setRolloverSession
     * writes them together and clearRolloverSession resets them together.
     */
    public long jobsRolloverSessionActiveMs = 0L;
    public double jobsRolloverSessionMoney = 0.0;
    public double jobsRolloverSessionExp = 0.0;

    // -----------------------
    // Lifetime totals
    // -----------------------
    public double cherryLifetime = 0.0;
    public double spiritLifetime = 0.0;
    public double lotusLifetime = 0.0;
    public double tulipLifetime = 0.0;
    public boolean jobsLifetime = true;

    // -----------------------
    // Remote config
    // -----------------------
    public boolean remoteEnabled = true;

    // Base API root
    public String remoteBaseUrl = "https://config.example/api";

    // Cached remote sha256
    public String remoteCooldownsSha256 = "";

    // Cached cooldown config VERSION
    public String remoteCooldownVersion = "0";

    public long remoteLastCheckMs = 0L;

    // -----------------------
    // Misc
    // -----------------------
    public int version = 1;

    // -----------------------
    // Dirty tracking
    // -----------------------
    private transient boolean dirty = false;

    /**
     * Marking dirty only raises the flag, and repeated calls have no further effect until
     * clearDirty lowers it.
     */
    public void markDirty() {
        this.dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void clearDirty() {
        this.dirty = false;
    }

    public void setRemoteCooldownsSha256(String val) {
        // The value passes through RemoteConfigClient.safe before it is stored, while
        // setRemoteCooldownVersion stores its argument as given.
        this.remoteCooldownsSha256 = RemoteConfigClient.safe(val);
        markDirty();
    }

    public void setRemoteLastCheckMs(long val) {
        this.remoteLastCheckMs = val;
        markDirty();
    }

    public void setRemoteCooldownVersion(String val) {
        this.remoteCooldownVersion = val;
        markDirty();
    }

    // -----------------------
    // Mutators
    // -----------------------
    public void setJobsPos(float x, float y) {
        jobsPosX = x;
        jobsPosY = y;
        markDirty();
    }

    public void setJobsMode(String mode) {
        jobsMode = mode;
        markDirty();
    }

    public void toggleJobsShowStopwatch() {
        jobsShowStopwatch = !jobsShowStopwatch;
        markDirty();
    }

    public void toggleJobsRolloverSession() {
        // Logs at info level on every toggle, whichever way the flag flips.
        Log.LOGGER.info("[BLOSSOMSUITE] TOGGLE JOBS ROLLOVER");
        jobsRolloverSession = !jobsRolloverSession;
        markDirty();
    }
    public void toggleJobsAutoSegment() {
        // Logs at info level on every toggle, whichever way the flag flips.
        Log.LOGGER.info("[BLOSSOMSUITE] TOGGLE JOBS AUTO SEGMENT");
        jobsAutoSegment = !jobsAutoSegment;
        markDirty();
    }

    public void setJobsAutoSegmentInSecs(int val) {
        jobsAutoSegmentInSecs = val;
        markDirty();
    }

    /**
     * Sets hasData so readers know the values are live. activeMs is clamped at zero, so -500 is
     * stored as 0 and 1200 stays 1200. Money and exp are stored unclamped.
     */
    public void setRolloverSession(long activeMs, double money, double exp) {
        jobsRolloverHasData = true;
        jobsRolloverSessionActiveMs = Math.max(0L, activeMs);
        jobsRolloverSessionMoney = money;
        jobsRolloverSessionExp = exp;
        markDirty();
    }

    /**
     * Restores the same values the fields start with, so a cleared config matches a fresh one.
     */
    public void clearRolloverSession() {
        jobsRolloverHasData = false;
        jobsRolloverSessionActiveMs = 0L;
        jobsRolloverSessionMoney = 0.0;
        jobsRolloverSessionExp = 0.0;
        markDirty();
    }

    public void setJobsShowStopwatch(boolean v) {
        jobsShowStopwatch = v;
        markDirty();
    }

    public void toggleJobsShowHud() {
        jobsShowHud = !jobsShowHud;
        markDirty();
    }

    public void setJobsShowHud(boolean v) {
        jobsShowHud = v;
        markDirty();
    }

    public void toggleJobsCapture() {
        jobsCapture = !jobsCapture;
        markDirty();
    }

    public void setJobsCapture(boolean v) {
        jobsCapture = v;
        markDirty();
    }

    public void addToCherryLifetime(double val) {
        // The value is added as given, so a negative value lowers the total and there is no bound.
        cherryLifetime += val;
        markDirty();
    }

    public void addToSpiritLifetime(double val) {
        // The value is added as given, with no sign check or bound.
        spiritLifetime += val;
        markDirty();
    }

    public void addToLotusLifetime(double val) {
        // The value is added as given, with no sign check or bound.
        lotusLifetime += val;
        markDirty();
    }

    public void addToTulipLifetime(double val) {
        // The value is added as given, with no sign check or bound.
        tulipLifetime += val;
        markDirty();
    }

    public void toggleJobsLifetime() {
        jobsLifetime = !jobsLifetime;
        markDirty();
    }

    public void toggleCooldownsShowHud() {
        cooldownsShowHud = !cooldownsShowHud;
        markDirty();
    }

    public void setCooldownsShowHud(boolean v) {
        cooldownsShowHud = v;
        markDirty();
    }

    public void toggleCooldownsShowHotbar() {
        cooldownsShowHotbar = !cooldownsShowHotbar;
        markDirty();
    }

    public void setCooldownsShowHotbar(boolean v) {
        cooldownsShowHotbar = v;
        markDirty();
    }

    public void setCooldownsPos(float x, float y) {
        cooldownsPosX = x;
        cooldownsPosY = y;
        markDirty();
    }

    public void setCooldownsHudMode(String mode) {
        cooldownsHudMode = mode;
        markDirty();
    }

    public void toggleCdDoneSoundEnabled() {
        cdDoneSoundEnabled = !cdDoneSoundEnabled;
        markDirty();
    }

    public void toggleCdDoneMessageEnabled() {
        cdDoneMessageEnabled = !cdDoneMessageEnabled;
        markDirty();
    }

    public void setCdDoneSoundThresholdSec(int val) {
        cdDoneSoundThresholdSec = val;
        markDirty();
    }

    public void setCdDoneSoundVolume(float val) {
        // Only values above 1.0 are capped, so 1.4 becomes 1.0 while 0.3 and any negative value
        // are stored unchanged.
        if (val > 1.0f) {
            cdDoneSoundVolume = 1f;
        } else {
            cdDoneSoundVolume = val;
        }
        markDirty();
    }

    public void setCooldownsScale(float val) {
        // The scale is stored without a range check.
        cooldownsScale = val;
        markDirty();
    }

    public void setJobsScale(float val) {
        jobsScale = val;
        markDirty();
    }
}
