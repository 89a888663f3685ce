// Stand-in for Mixin's Mixins: reads a mixins json and, instead of rewriting bytecode, lets the
// stand-in game call each @Inject(at = HEAD) handler when the target method runs.
package org.spongepowered.asm.mixin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
    private static final List<Class<?>> APPLIED = new ArrayList<>();

    public static void addConfiguration(String resource) {
        try (var in = new InputStreamReader(Mixins.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
            String pkg = json.get("package").getAsString();
            for (String list : new String[] {"mixins", "client"}) {
                if (!json.has(list)) continue;
                // Loads each listed mixin class right away, with the "client" list read on every
                // side; real Mixin instead applies mixins by rewriting target bytecode.
                for (var name : json.getAsJsonArray(list)) APPLIED.add(Class.forName(pkg + "." + name.getAsString()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("mixin config " + resource + ": " + e, e);
        }
    }

    /** Runs the HEAD injections of the applied mixins that target the object's class and method. */
    public static void injectHead(Object target, String method, Object packet) {
        for (Class<?> mixin : APPLIED) {
            if (!List.of(mixin.getAnnotation(Mixin.class).value()).contains(target.getClass())) continue;
            for (Method m : mixin.getDeclaredMethods()) {
                Inject inject = m.getAnnotation(Inject.class);
                if (inject == null || inject.at().length == 0 || !"HEAD".equals(inject.at()[0].value())) continue;
                for (String desc : inject.method()) {
                    if (!desc.equals(method) && !desc.startsWith(method + "(")) continue;
                    try {
                        var ctor = mixin.getDeclaredConstructor();
                        ctor.setAccessible(true);
                        m.setAccessible(true);
                        // Each match gets a fresh mixin instance, and only exact target classes
                        // match.
                        m.invoke(ctor.newInstance(), packet, new CallbackInfo(method));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
