// Stand-in for Minecraft's ChunkDeltaUpdateS2CPacket (class_2637).
package net.minecraft;

import java.util.List;
import java.util.function.BiConsumer;

public record class_2637(List<class_2338> positions) {
    public void method_30621(BiConsumer<class_2338, class_2680> visitor) {
        // Passes a new blank state for each position, where the game passes each updated block's
        // state.
        for (class_2338 pos : positions) visitor.accept(pos, new class_2680());
    }
}
