// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots, hotbar 0-8.
package net.minecraft;

public class class_1661 {
    private final class_1799[] slots = new class_1799[36];
    public int field_7545; // selected hotbar slot

    public class_1661() {
        java.util.Arrays.fill(slots, class_1799.field_8037);
    }

    /**
     * Gives 36 here, whereas the game's inventory size also counts the armour and offhand slots.
     */
    public int method_5439() {
        return slots.length;
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        slots[slot] = stack;
    }
}
