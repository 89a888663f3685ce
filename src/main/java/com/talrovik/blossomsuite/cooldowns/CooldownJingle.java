package com.talrovik.blossomsuite.cooldowns;

import com.talrovik.blossomsuite.state.BlossomSuiteConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_3417;

/**
 * Plays the done sound for each ended cooldown at or above the threshold when enabled; an item's
 * override, where there is one, decides instead.
 */
@Environment(EnvType.CLIENT)
public final class CooldownJingle {
    private CooldownJingle() {}

    public static void tick(class_310 client, long now) {
        BlossomSuiteConfig cfg = BlossomSuiteConfig.INSTANCE;
        for (CooldownState.Cooldown c : CooldownState.RUNNING.values()) {
            // Ended ones are pruned with this same now right after, so each plays once.
            if (c.endMs > now) continue;
            Boolean play = cfg.cdDoneSoundItemOverrides.get(c.itemId);
            // An override, true or false, wins even when the global sound is off. By default a 45
            // s cooldown stays silent, because 45_000 < 60 * 1000.
            if (play == null) play = cfg.cdDoneSoundEnabled && c.durationMs >= cfg.cdDoneSoundThresholdSec * 1000L;
            // Plays at the configured volume and at a pitch of 1.0.
            if (play) client.field_1724.method_5783(class_3417.field_14627, cfg.cdDoneSoundVolume, 1.0f);
        }
    }
}
