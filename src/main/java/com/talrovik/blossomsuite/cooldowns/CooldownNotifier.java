package com.talrovik.blossomsuite.cooldowns;

import com.talrovik.blossomsuite.chat.ChatHandler;
import com.talrovik.blossomsuite.state.BlossomSuiteConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/** Tells the player once per ended cooldown that its item is ready. */
@Environment(EnvType.CLIENT)
public final class CooldownNotifier {
    private CooldownNotifier() {}

    public static void tick(class_310 client) {
        // This clock runs ahead of the tick's prune time, so a flag keeps a cooldown that ends
        // in between from being told twice.
        long now = System.currentTimeMillis();
        for (CooldownState.Cooldown c : CooldownState.RUNNING.values()) {
            if (c.notified || c.endMs > now) continue;
            c.notified = true;
            // The flag is set even when messages are off, so turning them on later does not
            // announce cooldowns that have already ended.
            if (BlossomSuiteConfig.INSTANCE.cdDoneMessageEnabled) ChatHandler.sendPlayerMessage(c.itemId + " is ready");
        }
    }
}
