// Stand-in for Fabric API's ClientPlayerBlockBreakEvents.
package net.fabricmc.fabric.api.event.client.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_638;
import net.minecraft.class_746;

public final class ClientPlayerBlockBreakEvents {
    /**
     * A plain listener list; Fabric's version of this event is called through invoker() instead.
     */
    public static final Event<After> AFTER = new Event<>();

    public interface After {
        void afterBlockBreak(class_638 world, class_746 player, class_2338 pos, class_2680 state);
    }
}
