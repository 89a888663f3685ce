// Stand-in for Fabric API's Event: the registered listeners, called by the stand-in game.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a public listener list with no invoker, unlike Fabric's Event.
 */
public final class Event<T> {
    public final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }
}
