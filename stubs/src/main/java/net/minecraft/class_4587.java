// Stand-in for Minecraft's MatrixStack (class_4587): 2D translate and scale only.
package net.minecraft;

import java.util.ArrayDeque;

public class class_4587 {
    private final ArrayDeque<float[]> stack = new ArrayDeque<>();
    float tx, ty, scale = 1f;

    public void method_22903() {
        stack.push(new float[] {tx, ty, scale});
    }

    public void method_22909() {
        float[] m = stack.pop();
        tx = m[0];
        ty = m[1];
        scale = m[2];
    }

    public void method_46416(float x, float y, float z) {
        tx += x * scale;
        ty += y * scale;
    }

    /**
     * Only x is used, scaling both axes alike; the game scales each axis separately.
     */
    public void method_22905(float x, float y, float z) {
        scale *= x;
    }
}
