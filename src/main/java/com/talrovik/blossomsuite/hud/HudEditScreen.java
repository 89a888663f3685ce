/*
 * Lets the player reposition the jobs HUD. Rendering calls JobsHud.draw and then adds a 1-pixel
 * white frame around the box it measured. A mouse press hit-tests the grab point against that box.
 * Dragging and releasing then store the new top-left corner in the config as window fractions. Key
 * 256 clears editMode and raises requestCloseEditScreen instead of closing the screen directly.
 */
package com.talrovik.blossomsuite.hud;

import com.talrovik.blossomsuite.state.BlossomSuiteConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** Edit mode: shows the jobs HUD framed and lets the mouse drag it to a new place. */
@Environment(EnvType.CLIENT)
public final class HudEditScreen extends class_437 {
    /**
     * Public static flags that other code reads and acts on; this screen only clears editMode and
     * raises the close request.
     */
    public static boolean editMode = false;
    public static boolean requestOpenEditScreen = false;
    public static boolean requestCloseEditScreen = false;

    // Where the HUD was grabbed, relative to its top-left corner.
    private double grabX, grabY;

    public HudEditScreen() {
        super(class_2561.method_43470("BlossomSuite HUD"));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        JobsHud.draw(context);
        // The frame sits 2 pixels outside the box on every side. For example, a box at (10,20)
        // sized 100x30 gives a frame from (8,18) to (112,52), drawn as top, bottom, left and right
        // strips.
        int x1 = JobsHud.boxX - 2, y1 = JobsHud.boxY - 2;
        int x2 = JobsHud.boxX + JobsHud.boxW + 2, y2 = JobsHud.boxY + JobsHud.boxH + 2;
        int c = 0xFFFFFFFF;
        context.method_25294(x1, y1, x2, y1 + 1, c);
        context.method_25294(x1, y2 - 1, x2, y2, c);
        context.method_25294(x1, y1, x1 + 1, y2, c);
        context.method_25294(x2 - 1, y1, x2, y2, c);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        JobsHud.draw(null); // measure the box where the HUD is now
        grabX = mouseX - JobsHud.boxX;
        grabY = mouseY - JobsHud.boxY;
        // Only a press inside the box, edges included, starts a drag. A press 5 pixels left of the
        // box gives grabX -5 and is not consumed.
        JobsHud.dragging = grabX >= 0 && grabY >= 0 && grabX <= JobsHud.boxW && grabY <= JobsHud.boxH;
        return JobsHud.dragging;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (JobsHud.dragging) moveTo(mouseX, mouseY);
        return JobsHud.dragging;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        boolean was = JobsHud.dragging;
        // The release moves the HUD once more to the final mouse position before the drag flag is
        // cleared.
        if (was) moveTo(mouseX, mouseY);
        JobsHud.dragging = false;
        return was;
    }

    /** Stores the HUD's top-left corner as fractions of the window, each within 0..1. */
    private void moveTo(double mouseX, double mouseY) {
        // Subtracting the grab offset keeps the grabbed point under the mouse. For example, width
        // 400, mouse 210 and grabX 10 store 0.5. Clamping keeps only the corner inside the window.
        BlossomSuiteConfig.INSTANCE.setJobsPos(
                (float) Math.min(1, Math.max(0, (mouseX - grabX) / field_22789)),
                (float) Math.min(1, Math.max(0, (mouseY - grabY) / field_22790)));
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only key code 256 leaves edit mode; every other key keeps the default handling.
        if (keyCode != 256) return super.method_25404(keyCode, scanCode, modifiers);
        editMode = false;
        requestCloseEditScreen = true;
        return true;
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
