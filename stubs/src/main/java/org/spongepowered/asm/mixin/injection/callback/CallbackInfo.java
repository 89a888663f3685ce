// Stand-in for Mixin's CallbackInfo.
package org.spongepowered.asm.mixin.injection.callback;

/**
 * Lacks Mixin's cancel() method.
 */
public class CallbackInfo {
    private final String name;

    public CallbackInfo(String name) {
        this.name = name;
    }

    public String getId() {
        return name;
    }
}
