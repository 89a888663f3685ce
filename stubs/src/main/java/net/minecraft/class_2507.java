// Stand-in for Minecraft's NbtIo (class_2507): gzip-compressed NBT of compounds, strings and ints.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class class_2507 {
    private class_2507() {}

    public static void method_10634(class_2487 nbt, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(new GZIPOutputStream(out));
        data.writeByte(10);
        data.writeUTF("");
        writeCompound(data, nbt);
        data.close();
    }

    /**
     * The tracker is ignored, so no size or depth limit applies, unlike the game's reader.
     */
    public static class_2487 method_10629(InputStream in, class_2505 tracker) throws IOException {
        DataInputStream data = new DataInputStream(new GZIPInputStream(in));
        if (data.readByte() != 10) throw new IOException("root is not a compound");
        data.readUTF();
        return readCompound(data);
    }

    private static void writeCompound(DataOutputStream out, class_2487 nbt) throws IOException {
        for (Map.Entry<String, Object> e : nbt.entries.entrySet()) {
            Object v = e.getValue();
            out.writeByte(v instanceof Integer ? 3 : v instanceof String ? 8 : 10);
            out.writeUTF(e.getKey());
            if (v instanceof Integer i) out.writeInt(i);
            else if (v instanceof String s) out.writeUTF(s);
            else writeCompound(out, (class_2487) v);
        }
        out.writeByte(0);
    }

    private static class_2487 readCompound(DataInputStream in) throws IOException {
        class_2487 nbt = new class_2487();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            switch (type) {
                case 3 -> nbt.method_10569(key, in.readInt());
                case 8 -> nbt.method_10582(key, in.readUTF());
                case 10 -> nbt.method_10566(key, readCompound(in));
                // Only int, string and compound tags exist here; any other tag type the game can
                // write is rejected.
                default -> throw new IOException("unknown tag type " + type);
            }
        }
        return nbt;
    }
}
