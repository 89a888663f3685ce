// Stand-in for Minecraft's ScreenHandler (class_1703): an open container's slots.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    public final int field_7763; // syncId
    public final List<class_1735> field_7761 = new ArrayList<>();

    public class_1703(int syncId) {
        this.field_7763 = syncId;
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }
}
