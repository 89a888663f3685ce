// Stand-in for Minecraft's ItemStack (class_1799): item, count, custom data, name and lore.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private final int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        // Only components set on this stack are found here; the game's lookup also falls back to
        // the item's default components.
        return (T) components.get(type);
    }

    public <T> void method_57379(class_9331<T> type, T value) {
        components.put(type, value);
    }

    /** The custom name, else the item id's path. */
    public class_2561 method_7964() {
        class_2561 custom = method_58694(class_9334.field_49631);
        // Without a custom name this falls back to the id path, not the game's translated item
        // name.
        return custom != null ? custom : class_2561.method_43470(item == null ? "air" : id().path());
    }

    private class_2960 id() {
        return item.method_40131().method_40230().get().method_29177();
    }

    public class_2520 method_57358(class_7225.class_7874 lookup) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", id().toString());
        nbt.method_10569("count", count);
        class_2487 comps = new class_2487();
        class_9279 custom = method_58694(class_9334.field_49628);
        if (custom != null) comps.method_10566(class_9334.field_49628.id(), custom.method_57461());
        class_2561 name = method_58694(class_9334.field_49631);
        if (name != null) comps.method_10582(class_9334.field_49631.id(), name.getString());
        // Lore is kept as a compound keyed "0", "1" and so on, where the game writes a list.
        class_9290 lore = method_58694(class_9334.field_49632);
        if (lore != null) {
            class_2487 lines = new class_2487();
            for (int i = 0; i < lore.comp_2400().size(); i++) lines.method_10582("" + i, lore.comp_2400().get(i).getString());
            comps.method_10566(class_9334.field_49632.id(), lines);
        }
        nbt.method_10566("components", comps);
        return nbt;
    }

    public static Optional<class_1799> method_57360(class_7225.class_7874 lookup, class_2520 element) {
        if (!(element instanceof class_2487 nbt)) return Optional.empty();
        Optional<String> id = nbt.method_10558("id");
        if (id.isEmpty()) return Optional.empty();
        class_1799 stack = new class_1799(class_1792.byId(id.get()), nbt.method_10550("count").orElse(1));
        class_2487 comps = nbt.method_10562("components").orElse(new class_2487());
        comps.method_10562(class_9334.field_49628.id()).ifPresent(c -> stack.method_57379(class_9334.field_49628, class_9279.method_57456(c)));
        comps.method_10558(class_9334.field_49631.id()).ifPresent(n -> stack.method_57379(class_9334.field_49631, class_2561.method_43470(n)));
        comps.method_10562(class_9334.field_49632.id()).ifPresent(l -> {
            List<class_2561> lines = new ArrayList<>();
            for (String k : l.method_10541()) lines.add(class_2561.method_43470(l.method_10558(k).orElse("")));
            stack.method_57379(class_9334.field_49632, new class_9290(lines));
        });
        return Optional.of(stack);
    }
}
