// Stand-in for Minecraft's ClickEvent (class_2558).
package net.minecraft;

public interface class_2558 {
    /** RunCommand: runs the command as if the player sent it. */
    record class_10609(String command) implements class_2558 {}
}
