package com.talrovik.blossomsuite.tracking;

import com.talrovik.blossomsuite.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3965;

/**
 * Records which nearby blocks change for a short tick window after a block is broken, anchored on
 * that block.
 */
@Environment(EnvType.CLIENT)
public final class AoeBreakCapture {
    private AoeBreakCapture() {}

    private static boolean active = false;
    private static int ticksLeft = 0;
    private static class_2338 origin = null;
    private static class_2350 face = null;

    // blocks that changed during the window
    private static final Set<class_2338> changed = new HashSet<>();

    public static boolean isActive() {
        // A missing face still counts: observeChange then uses the symmetric cube.
        return active && ticksLeft > 0 && origin != null;
    }

    /** Anchor at the broken block, taking the hit face from the crosshair. */
    public static void startFromCrosshair(class_2338 brokenPos, int windowTicks) {
        class_310 mc = class_310.method_1551();

        class_2350 hitFace = null;
        class_239 hr = mc.field_1765;
        if (hr instanceof class_3965 bhr && bhr.method_17777().equals(brokenPos)) {
            hitFace = bhr.method_17780();
        }

        origin = brokenPos;
        // Without a face, observeChange falls back to the symmetric 7x7x7 cube.
        face = hitFace; // null if the crosshair isn't on brokenPos
        active = true;
        // The window lasts this many calls to tick(); zero or negative ends it on the next tick.
        ticksLeft = windowTicks;

        // Drops changes from any earlier window so each break starts empty.
        changed.clear();
    }

    public static void tick() {
        if (!active) return;
        // Counts down once per call, so windowTicks of 20 closes after the 20th tick.
        ticksLeft--;
        if (ticksLeft <= 0) {
            if (!changed.isEmpty()) {
                // One report per window: origin, face and each changed block's offset from it.
                String offsets = changed.stream().map(p -> (p.method_10263() - origin.method_10263()) + ","
                        + (p.method_10264() - origin.method_10264()) + "," + (p.method_10260() - origin.method_10260()))
                        .sorted().collect(Collectors.joining(" "));
                Log.LOGGER.info("[aoe] origin {},{},{} face {} changed {}: {}", origin.method_10263(), origin.method_10264(),
                        origin.method_10260(), face, changed.size(), offsets);
            }
            // Closing clears the anchor and recorded changes together.
            active = false;
            origin = null;
            face = null;
            changed.clear();
        }
    }

    public static void observeChange(class_2338 pos) {
        // a missing face is allowed here; the fallback below handles it
        if (!isActive()) return;

        // With a face, use the oriented area
        if (containsInOriented7(origin, face, pos)) {
            // Stores an immutable copy, because the passed position may be mutable and reused by
            // the caller.
            changed.add(pos.method_10062());
            return;
        }

        // Without a face, fall back to any block within 3 on each axis around origin
        if (face == null && containsSymmetric(origin, pos)) {
            changed.add(pos.method_10062());
        }
    }

    /**
     * Cube of side 7 centred on the origin, e.g. offset (3,-3,2) is inside and (4,0,0) is not.
     */
    private static boolean containsSymmetric(class_2338 o, class_2338 p) {
        int dx = p.method_10263() - o.method_10263();
        int dy = p.method_10264() - o.method_10264();
        int dz = p.method_10260() - o.method_10260();

        return Math.abs(dx) <= 3 && Math.abs(dy) <= 3 && Math.abs(dz) <= 3;
    }

    /** Depth 0..6 behind the hit face, sides within -3..+3. */
    private static boolean containsInOriented7(class_2338 o, class_2350 hitFace, class_2338 p) {
        if (hitFace == null) return false;

        // Depth runs away from the player, opposite the face that was hit.
        class_2350 depthDir = hitFace.method_10153();

        int dx = p.method_10263() - o.method_10263();
        int dy = p.method_10264() - o.method_10264();
        int dz = p.method_10260() - o.method_10260();

        int depth = switch (depthDir) {
            case field_11034 -> dx;
            case field_11039 -> -dx;
            case field_11035 -> dz;
            case field_11043 -> -dz;
            case field_11036 -> dy;
            case field_11033 -> -dy;
            default -> 0;
        };

        // Seven layers deep: the broken block is layer 0, the farthest is layer 6.
        if (depth < 0 || depth > 6) return false;

        // The two axes across the depth direction each allow offsets of up to 3.
        return switch (depthDir.method_10166()) {
            case field_11048 -> Math.abs(dy) <= 3 && Math.abs(dz) <= 3;
            case field_11052 -> Math.abs(dx) <= 3 && Math.abs(dz) <= 3;
            case field_11051 -> Math.abs(dx) <= 3 && Math.abs(dy) <= 3;
        };
    }
}
