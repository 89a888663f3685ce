// Stand-in game, not Minecraft: plays Fabric Loader's part (fabric.mod.json's client entrypoints
// and mixins) and the game's, driven by typed commands, one a line on standard input.
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.client.player.ClientPlayerBlockBreakEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2626;
import net.minecraft.class_2637;
import net.minecraft.class_2680;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import org.spongepowered.asm.mixin.Mixins;

public final class Main {
    private static final class_310 CLIENT = class_310.method_1551();
    private static final class_634 HANDLER = new class_634();
    public static final List<Object> ENTRYPOINTS = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        Path gameDir = Path.of("run");
        // Only --gameDir is read here; the game's own launcher parses many more options.
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        }
        start(gameDir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!line.isBlank() && !command(line.trim())) return;
        }
        command("quit");
    }

    /** Fabric Loader's part: applies the mod's mixins and runs each client entrypoint. */
    public static void start(Path gameDir) throws Exception {
        FabricLoader.getInstance().gameDir = gameDir;
        JsonObject mod;
        try (var in = new InputStreamReader(Main.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(in).getAsJsonObject();
        }
        // Each mixins entry must be a plain string here; Fabric Loader also accepts objects naming
        // a config and environment.
        for (var config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        for (var entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            // Only a no-argument constructor is used; Fabric Loader's default adapter also accepts
            // Class::member references.
            Object entrypoint = Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance();
            ENTRYPOINTS.add(entrypoint);
            ((ClientModInitializer) entrypoint).onInitializeClient();
            System.out.println("[loader] started " + entry.getAsString());
        }
    }

    /** Runs one typed command; false once the game quits. */
    public static boolean command(String line) throws Exception {
        String[] w = line.split(" ");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        switch (w[0]) {
            case "join" -> {
                CLIENT.field_1724 = new class_746(rest.isEmpty() ? "Player" : rest);
                CLIENT.field_1687 = new class_638();
                // The packet sender is passed as null, where Fabric passes a working sender.
                ClientPlayConnectionEvents.JOIN.listeners.forEach(l -> l.onPlayReady(HANDLER, null, CLIENT));
            }
            case "chat", "bar" -> {
                boolean overlay = w[0].equals("bar");
                boolean shown = true;
                for (var l : ClientReceiveMessageEvents.ALLOW_GAME.listeners) {
                    if (!l.allowReceiveGameMessage(class_2561.method_43470(rest), overlay)) {
                        shown = false;
                        break;
                    }
                }
                if (shown) System.out.println((overlay ? "[actionbar] " : "[chat] ") + rest);
            }
            case "key" -> {
                for (class_304 k : KeyBindingHelper.REGISTERED) {
                    if (k.method_1431().equals("key.blossomsuite." + rest)) k.field_1661++;
                }
            }
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                // Only end-of-tick listeners run; the game also fires start-of-tick listeners each
                // tick.
                for (int i = 0; i < n; i++) ClientTickEvents.END_CLIENT_TICK.listeners.forEach(l -> l.onEndTick(CLIENT));
            }
            case "wait" -> Thread.sleep(Long.parseLong(w[1]));
            case "hud" -> {
                class_332 context = new class_332();
                // The tick counter is null here, unlike the game, which passes a real one.
                HudRenderCallback.EVENT.listeners.forEach(l -> l.onHudRender(context, null));
                if (CLIENT.field_1755 != null) CLIENT.field_1755.method_25394(context, 0, 0, 0f);
            }
            case "drag" -> {
                double x1 = Double.parseDouble(w[1]), y1 = Double.parseDouble(w[2]);
                double x2 = Double.parseDouble(w[3]), y2 = Double.parseDouble(w[4]);
                if (CLIENT.field_1755 == null) return true;
                CLIENT.field_1755.method_25402(x1, y1, 0);
                CLIENT.field_1755.method_25403(x2, y2, 0, x2 - x1, y2 - y1);
                CLIENT.field_1755.method_25406(x2, y2, 0);
            }
            case "esc" -> {
                if (CLIENT.field_1755 != null) CLIENT.field_1755.method_25404(256, 1, 0);
            }
            case "give" -> give(Integer.parseInt(w[1]), w[2], rest.substring(rest.indexOf(w[2]) + w[2].length()));
            case "select" -> CLIENT.field_1724.method_31548().field_7545 = Integer.parseInt(w[1]);
            case "use" -> {
                // Only the held state is set, so method_1436 on the use key sees no press, whereas
                // a real click in the game also counts one.
                CLIENT.field_1690.field_1904.method_23481(true);
                command("tick");
                CLIENT.field_1690.field_1904.method_23481(false);
            }
            case "break" -> {
                class_2338 pos = pos(w[1], w[2], w[3]);
                CLIENT.field_1765 = w.length > 4 ? new class_3965(pos, class_2350.method_10168(w[4])) : null;
                // Each break passes a new blank state rather than the broken block's former state.
                ClientPlayerBlockBreakEvents.AFTER.listeners.forEach(l -> l.afterBlockBreak(CLIENT.field_1687, CLIENT.field_1724, pos, new class_2680()));
            }
            case "update" -> HANDLER.method_11136(new class_2626(pos(w[1], w[2], w[3]), new class_2680()));
            case "delta" -> {
                List<class_2338> positions = new ArrayList<>();
                for (int i = 1; i < w.length; i++) {
                    String[] c = w[i].split(",");
                    positions.add(pos(c[0], c[1], c[2]));
                }
                HANDLER.method_11100(new class_2637(positions));
            }
            case "quit" -> {
                ClientPlayConnectionEvents.DISCONNECT.listeners.forEach(l -> l.onPlayDisconnect(HANDLER, CLIENT));
                CLIENT.field_1724 = null;
                CLIENT.field_1687 = null;
                ClientLifecycleEvents.CLIENT_STOPPING.listeners.forEach(l -> l.onClientStopping(CLIENT));
                return false;
            }
            default -> System.out.println("unknown command: " + w[0]);
        }
        return true;
    }

    private static class_2338 pos(String x, String y, String z) {
        return new class_2338(Integer.parseInt(x), Integer.parseInt(y), Integer.parseInt(z));
    }

    /** A stack of the item, with an EI id in its custom data and a custom name where given. */
    private static void give(int slot, String itemId, String options) {
        class_1799 stack = new class_1799(class_1792.byId(itemId), 1);
        int name = options.indexOf("name=");
        String flags = name < 0 ? options : options.substring(0, name);
        for (String opt : flags.trim().split(" ")) {
            if (!opt.startsWith("ei=")) continue;
            class_2487 pbv = new class_2487();
            pbv.method_10582("executableitems:ei-id", opt.substring(3));
            class_2487 custom = new class_2487();
            custom.method_10566("PublicBukkitValues", pbv);
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(custom));
        }
        if (name >= 0) stack.method_57379(class_9334.field_49631, class_2561.method_43470(options.substring(name + 5)));
        CLIENT.field_1724.method_31548().method_5447(slot, stack);
    }
}
