/*
 * serializeStack encodes an item stack to NBT through the given registry lookup and writes the
 * bytes. deserializeStack reads them back and decodes them with the same kind of lookup.
 */
package com.talrovik.blossomsuite.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_7225;

/** An item stack to compressed NBT bytes and back. */
@Environment(EnvType.CLIENT)
public final class StackUtil {
    private StackUtil() {}

    public static byte[] serializeStack(class_1799 stack, class_7225.class_7874 lookup) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The encoded element is cast to a compound before writing; an IOException is rethrown
            // unchecked, so callers declare nothing.
            class_2507.method_10634((class_2487) stack.method_57358(lookup), out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The empty stack when the bytes don't read. */
    public static class_1799 deserializeStack(byte[] bytes, class_7225.class_7874 lookup) {
        try {
            class_2487 nbt = class_2507.method_10629(new ByteArrayInputStream(bytes), class_2505.method_53898());
            // A decode that yields nothing falls back to the empty stack, the same result as a
            // read error; only IOException is caught here.
            return class_1799.method_57360(lookup, nbt).orElse(class_1799.field_8037);
        } catch (IOException e) {
            return class_1799.field_8037;
        }
    }
}
