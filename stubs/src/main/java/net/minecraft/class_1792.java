// Stand-in for Minecraft's Item (class_1792): any id names an item, one instance per id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1792 {
    private static final Map<class_2960, class_1792> REGISTRY = new HashMap<>();
    private final class_6880<class_1792> entry;

    private class_1792(class_2960 id) {
        this.entry = new class_6880<>(new class_5321<>(id));
    }

    public static class_1792 byId(String id) {
        return REGISTRY.computeIfAbsent(class_2960.method_60654(id), class_1792::new);
    }

    public class_6880<class_1792> method_40131() {
        return entry;
    }
}
