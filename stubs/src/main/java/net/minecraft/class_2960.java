// Stand-in for Minecraft's Identifier (class_2960): namespace:path.
package net.minecraft;

public record class_2960(String namespace, String path) {
    public static class_2960 method_60654(String id) {
        int i = id.indexOf(':');
        // No character check here; the game's Identifier.of throws on an invalid namespace or
        // path.
        return i < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, i), id.substring(i + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
