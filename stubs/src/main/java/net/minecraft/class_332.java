// Stand-in for Minecraft's DrawContext (class_332): prints what is drawn instead of rendering it.
package net.minecraft;

public class class_332 {
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() {
        return matrices;
    }

    /**
     * Prints the position, colour and text instead of drawing; the shadow flag is ignored.
     */
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        System.out.printf("[draw] %d,%d #%06X %s%n", px(x), py(y), color & 0xFFFFFF, text);
        return x + renderer.method_1727(text);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("[fill] %d,%d %d,%d #%08X%n", px(x1), py(y1), px(x2), py(y2), color);
    }

    private int px(int x) {
        return Math.round(matrices.tx + x * matrices.scale);
    }

    private int py(int y) {
        return Math.round(matrices.ty + y * matrices.scale);
    }
}
