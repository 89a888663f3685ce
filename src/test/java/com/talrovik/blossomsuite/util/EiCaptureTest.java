/*
 * Tests capture of custom item ids from the player's inventory. Each new id is recorded once, as a
 * JSON record with the serialized stack in item_capture.jsonl and as a key in item_seen.txt. An
 * item without an id gets a pseudo key built from its item id, lowercased name and two parts that
 * read "-" here. The second test builds stacks with PublicBukkitValues tags to check which tag
 * wins. Only the first test is ordered, so it counts captures before other stacks are added.
 */
package com.talrovik.blossomsuite.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.talrovik.blossomsuite.Game;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_310;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EiCaptureTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        Game.start(dir);
        Game.run("join Alex");
    }

    @Test
    @Order(1)
    void capturesEachNewIdOnce() throws Exception {
        // sword_a is given twice, so three captures are expected, not four.
        String out = Game.run("give 0 minecraft:diamond_sword ei=sword_a", "give 1 minecraft:stick ei=wand_b",
                "give 2 minecraft:apple name=Golden Thing", "give 3 minecraft:diamond_sword ei=sword_a", "tick");
        assertEquals(3, out.split("\\[CAPTURE]", -1).length - 1, out);
        assertTrue(out.contains("[CAPTURE] EI sword_a → diamond_sword") && out.contains("PSEUDO minecraft:apple|golden thing|-|-"), out);

        List<String> records = Files.readAllLines(dir.resolve("config/blossomsuite/item_capture.jsonl"));
        assertEquals(3, records.size());
        // The third record is the apple. Its stack blob deserializes back to an apple named Golden
        // Thing.
        EiCapture.EiRecord rec = new Gson().fromJson(records.get(2), EiCapture.EiRecord.class);
        class_1799 back = StackUtil.deserializeStack(rec.stackBlob(), null);
        assertEquals("Golden Thing", back.method_7964().getString());
        assertEquals(class_1792.byId("minecraft:apple"), back.method_7909());
        // Keys are written in capture order, each prefixed with its kind.
        assertEquals(List.of("EI:sword_a", "EI:wand_b", "PSEUDO:minecraft:apple|golden thing|-|-"),
                Files.readAllLines(dir.resolve("config/blossomsuite/item_seen.txt")));
        // Bytes that cannot be deserialized give the field_8037 stack rather than an exception.
        assertEquals(class_1799.field_8037, StackUtil.deserializeStack(new byte[] {1, 2, 3}, null));
    }

    @Test
    void idsArePickedInOrderAndBlankOnesSkipped() throws Exception {
        // When both are set, the executableitems id is preferred over the executableblocks one.
        give(10, "executableitems:ei-id", "ei_first", "executableblocks:eb-id", "eb_second");
        // A space-only id is skipped, so the eb id is used.
        give(11, "executableitems:ei-id", " ", "executableblocks:eb-id", "eb_only");
        // With the eb id empty, foguscore:gem is taken and reported as OTHER with its key.
        give(12, "executableblocks:eb-id", "", "foguscore:gem", "x");
        // With only an empty id, the stone falls back to a pseudo key from its item and name.
        give(13, "executableitems:ei-id", "");
        String out = Game.run("tick");
        assertTrue(out.contains("EI ei_first") && out.contains("EB eb_only") && out.contains("OTHER foguscore:gem")
                && out.contains("PSEUDO minecraft:stone|stone|-|-"), out);
    }

    /**
     * Pairs come as key, value, key, value. They fill a PublicBukkitValues compound, which is
     * nested in an outer compound and attached to a stone put into the given inventory slot.
     */
    private static void give(int slot, String... pairs) {
        class_2487 pbv = new class_2487();
        for (int i = 0; i < pairs.length; i += 2) pbv.method_10582(pairs[i], pairs[i + 1]);
        class_2487 custom = new class_2487();
        custom.method_10566("PublicBukkitValues", pbv);
        class_1799 stack = new class_1799(class_1792.byId("minecraft:stone"), 1);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(custom));
        class_310.method_1551().field_1724.method_31548().method_5447(slot, stack);
    }
}
