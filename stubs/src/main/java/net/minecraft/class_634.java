// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the packet handlers that the
// mod's mixins inject into; each runs the injected HEAD handlers first, as the loader would.
package net.minecraft;

import org.spongepowered.asm.mixin.Mixins;

public class class_634 {
    public void method_11136(class_2626 packet) {
        // Nothing follows the injections; the game would then apply the block change.
        Mixins.injectHead(this, "method_11136", packet);
    }

    public void method_11100(class_2637 packet) {
        Mixins.injectHead(this, "method_11100", packet);
    }
}
