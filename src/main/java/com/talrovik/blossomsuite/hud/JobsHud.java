package com.talrovik.blossomsuite.hud;

import com.talrovik.blossomsuite.jobs.JobsChattextSetup;
import com.talrovik.blossomsuite.jobs.JobsModule;
import com.talrovik.blossomsuite.state.BlossomSuiteConfig;
import com.talrovik.blossomsuite.util.RateColors;
import com.talrovik.blossomsuite.util.TextUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/** The jobs HUD: session totals and rates, stopwatch and realm lifetime money. */
@Environment(EnvType.CLIENT)
public final class JobsHud {
    public static boolean dragging = false;
    // The last drawn (or measured) box in scaled screen pixels, for the edit screen's hit test.
    static int boxX, boxY, boxW, boxH;
    private static int w, y; // the unscaled width and height drawn so far

    private JobsHud() {}

    public static void render(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        // The edit screen draws the HUD itself while open.
        if (!BlossomSuiteConfig.INSTANCE.jobsShowHud || client.field_1724 == null
                || client.field_1755 instanceof HudEditScreen) return;
        draw(context);
    }

    /** Draws the HUD and updates its box; a null context only measures. */
    static void draw(class_332 c) {
        BlossomSuiteConfig cfg = BlossomSuiteConfig.INSTANCE;
        var t = JobsModule.tracker();
        var win = class_310.method_1551().method_22683();
        float s = cfg.jobsScale;
        // The top-left corner sits at the fraction of the scaled window, so 0.5 on a 480 px wide
        // window puts it at 240, not centred.
        boxX = (int) (cfg.jobsPosX * win.method_4486());
        boxY = (int) (cfg.jobsPosY * win.method_4502());
        if (c != null) {
            // Translate, then scale, so lines drawn at (0, y) grow from the box's corner. This is
            // popped after the last line.
            c.method_51448().method_22903();
            c.method_51448().method_46416(boxX, boxY, 0);
            c.method_51448().method_22905(s, s, 1);
        }
        // Reset before the lines so each draw measures afresh.
        w = y = 0;
        double m = t.sessionMoneyPerHr(), e = t.sessionExpPerHr();
        // "EXP" hides the money line and "MONEY" hides the exp line; any other mode shows both.
        if (!cfg.jobsMode.equals("EXP")) line(c, "$" + TextUtil.fmtMoney(t.sessionMoney()) + "  ", 0xFFFFFF,
                TextUtil.fmtRate(m), RateColors.rateColor(true, t.paused, m));
        if (!cfg.jobsMode.equals("MONEY")) line(c, TextUtil.fmtExp(t.sessionExp()) + "  ", 0xFFFFFF,
                TextUtil.fmtRate(e), RateColors.rateColor(false, t.paused, e));
        if (cfg.jobsShowStopwatch) line(c, TextUtil.fmtStopwatch(t.sessionActiveMs()), 0xFFFFFF,
                t.paused ? " (paused)" : "", 0xAAAAAA);
        String realm = JobsChattextSetup.realmName;
        // Any realm name other than the three named ones reads the tulip counter.
        if (cfg.jobsLifetime && realm != null) line(c, realm + " lifetime: $" + TextUtil.fmtMoney(switch (realm) {
            case "Cherry" -> cfg.cherryLifetime;
            case "Spirit" -> cfg.spiritLifetime;
            case "Lotus" -> cfg.lotusLifetime;
            default -> cfg.tulipLifetime;
        }), 0xFFAAFF, "", 0);
        if (c != null) c.method_51448().method_22909();
        // Stored in scaled pixels: a width of 120 at scale 1.5 becomes 180.
        boxW = Math.round(w * s);
        boxH = Math.round(y * s);
    }

    /** One line: text a, then text b after it, each in its colour. */
    private static void line(class_332 c, String a, int ca, String b, int cb) {
        var font = class_310.method_1551().field_1772;
        int x = font.method_1727(a);
        // The colours given are RGB only; this forces full alpha.
        if (c != null) c.method_51433(font, a, 0, y, 0xFF000000 | ca, true);
        if (c != null && !b.isEmpty()) c.method_51433(font, b, x, y, 0xFF000000 | cb, true);
        w = Math.max(w, x + font.method_1727(b));
        // Each line takes a fixed 10 px.
        y += 10;
    }
}
