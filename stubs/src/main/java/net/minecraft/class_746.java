// Stand-in for Minecraft's ClientPlayerEntity (class_746): prints what the player sees and hears.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_746 {
    private final class_2561 name;
    private final UUID uuid;
    private final class_1661 inventory = new class_1661();
    public class_1703 field_7512; // currentScreenHandler

    public class_746(String name) {
        this.name = class_2561.method_43470(name);
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return name;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1799 method_6047() {
        return inventory.method_5438(inventory.field_7545);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        // Prints the message, with each click command in brackets, instead of adding it to the
        // chat or action bar.
        System.out.println((overlay ? "[actionbar] " : "[chat] ") + shown(message));
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        // Pitch is ignored and nothing is played.
        System.out.println("[sound] " + sound.method_14833() + " volume=" + volume);
    }

    /** The text as shown, with each clickable part followed by its command in brackets. */
    private static String shown(class_2561 text) {
        StringBuilder sb = new StringBuilder(((class_5250) text).content());
        for (class_2561 s : text.method_10855()) sb.append(shown(s));
        if (text.method_10866().clickEvent instanceof class_2558.class_10609 run) {
            sb.append('(').append(run.command()).append(')');
        }
        return sb.toString();
    }
}
