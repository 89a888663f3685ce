// Stand-in for Minecraft's KeyBinding (class_304): presses counted by the stand-in game.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final String category;
    public int field_1661; // timesPressed
    private boolean pressed;

    /**
     * The key type and code are ignored, where the game keeps them as the default and bound key.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.category = category;
    }

    public String method_1431() {
        return translationKey;
    }

    public String method_1423() {
        return category;
    }

    public boolean method_1436() {
        if (field_1661 == 0) return false;
        field_1661--;
        return true;
    }

    public boolean method_1434() {
        return pressed;
    }

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }
}
