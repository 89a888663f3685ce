package com.talrovik.blossomsuite.cooldowns;

import com.talrovik.blossomsuite.util.EiCapture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/** Notices a use (the use key going down) and hands the held stack's EI id to CooldownRules. */
@Environment(EnvType.CLIENT)
public final class CooldownInput {
    /** The EI id held with the use key down last tick, or null. */
    private static String last;

    private CooldownInput() {}

    public static void tick(class_310 client) {
        // The id is null whenever the use key is up, so releasing the key and pressing it again
        // counts as a new use.
        String id = client.field_1690.field_1904.method_1434() ? EiCapture.extractEiId(client.field_1724.method_6047()) : null;
        // A switch to another item while the key stays down counts as a use of that item too.
        if (id != null && !id.equals(last)) CooldownRules.pending = id;
        // Holding the key on the same item is noticed only once.
        last = id;
    }
}
