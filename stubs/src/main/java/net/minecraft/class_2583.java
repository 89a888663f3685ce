// Stand-in for Minecraft's Style (class_2583): colour, bold, click and hover.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, false, null, null);

    public final Integer color;
    /**
     * A plain boolean here; the game's style keeps bold as a nullable Boolean so that an unset
     * value inherits.
     */
    public final boolean bold;
    public final class_2558 clickEvent;
    public final class_2568 hoverEvent;

    private class_2583(Integer color, boolean bold, class_2558 clickEvent, class_2568 hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb, bold, clickEvent, hoverEvent);
    }

    public class_2583 method_10958(class_2558 click) {
        return new class_2583(color, bold, click, hoverEvent);
    }

    public class_2583 method_10949(class_2568 hover) {
        return new class_2583(color, bold, clickEvent, hover);
    }

    class_2583 withBold() {
        return new class_2583(color, true, clickEvent, hoverEvent);
    }
}
