/*
 * Watches the client's inventory, open container slots and held item on each onEndTick call, and
 * records each newly seen custom item once to a JSON-lines file. Every slot goes through
 * handleSlot, which skips slots whose fingerprint is unchanged, derives a CapturedId from
 * PublicBukkitValues keys or from a pseudo id built from registry id, name and lore, and ignores
 * ids already in seenKeys. For a new id it builds a record with a serialized stack blob,
 * round-trips the blob through StackUtil, announces it in chat, and appends it to
 * item_capture.jsonl before adding the key to item_seen.txt. onInitializeClient loads earlier
 * keys, so keys captured before it runs are checked only against this run's set.
 */
package com.talrovik.blossomsuite.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.Base64;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5455;
import net.minecraft.class_7225;
import net.minecraft.class_9279;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

@Environment(EnvType.CLIENT)
public final class EiCapture implements ClientModInitializer {

    /**
     * HTML escaping is off so characters such as <, > and & in names are written as-is in each
     * JSON line.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * One JSON object per line, only ever appended to, under the Fabric config directory.
     */
    private static final Path OUT_FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("blossomsuite").resolve("item_capture.jsonl");

    private static final java.util.Set<String> missingOnce = new java.util.HashSet<>();
    /**
     * Keys of the form KIND:id already captured in this or an earlier run; handleSlot uses the
     * result of add as its duplicate check.
     */
    private static final java.util.Set<String> seenKeys = new java.util.HashSet<>();

    /**
     * One seen key per line, appended by markSeen and read back in onInitializeClient.
     */
    private static final Path SEEN_FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("blossomsuite").resolve("item_seen.txt");

    /**
     * Last fingerprint per slot key (inv:N, sh:syncId:N or test:hand), so handleSlot reacts only
     * when a slot's contents change.
     */
    private static final java.util.Map<String, String> lastFingerprintBySlot = new java.util.HashMap<>();

    /** Toggle capture on/off. */
    public static boolean ENABLED = true;

    @Override
    public void onInitializeClient() {
        try {
            // A failure here is ignored; the next block creates the same parent directory again
            // and logs any error there.
            Files.createDirectories(OUT_FILE.getParent());
        } catch (IOException ignored) {}

        try {
            Files.createDirectories(SEEN_FILE.getParent());
            if (Files.exists(SEEN_FILE)) {
                // Lines are trimmed and blank lines skipped, so a file holding "EI:sword", an
                // empty line and " EB:lamp " yields two keys.
                for (String line : Files.readAllLines(SEEN_FILE, StandardCharsets.UTF_8)) {
                    String key = line.trim();
                    if (!key.isEmpty()) seenKeys.add(key);
                }
            }
            System.out.println("[EiCapture] Loaded seen keys: " + seenKeys.size());
        } catch (IOException e) {
            // On a read error, keys already added stay in seenKeys and startup continues.
            System.out.println("[EiCapture] Failed to load seen file: " + e);
        }
    }
    /**
     * A failed write is ignored, so the key stays in memory for this run but the item is captured
     * again in the next run.
     */
    private static void markSeen(String key) {
        try {
            // append-only
            Files.writeString(SEEN_FILE, key + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException ignored) {}
    }

    /**
     * Returns early while the player or the world is null. Slots are visited in this order:
     * inventory, the open screen handler, then the held item; because one stack can appear under
     * several slot keys, seenKeys stops it from being captured twice.
     */
    public static void onEndTick(class_310 client) {
        if (!ENABLED) return;
        if (client.field_1724 == null) return;
        if (client.field_1687 == null) return;

        // This registry lookup comes from the world and is passed to every serialization call in
        // this tick.
        class_7225.class_7874 lookup = client.field_1687.method_30349();

        class_1661 inv = client.field_1724.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            handleSlot(lookup, "inv:" + i, stack);
        }

        class_1703 sh = client.field_1724.field_7512;
        if (sh != null) {
            // The sync id is part of the key, so index 0 of one container and index 0 of the next
            // one keep separate fingerprints.
            final int syncId = sh.field_7763;
            for (int i = 0; i < sh.field_7761.size(); i++) {
                class_1799 stack = sh.method_7611(i).method_7677();
                handleSlot(lookup, "sh:" + syncId + ":" + i, stack);
            }
        }

        class_1799 hand = client.field_1724.method_6047();
        // The hand is tracked only while it holds something; its fingerprint is not reset when it
        // empties, so picking the same item up again is not seen as a change.
        if (!hand.method_7960()) {
            handleSlot(lookup, "test:hand", hand);
        }
    }

    /**
     * Prints the stack's registry id, name, count, each lore line, raw custom data and a base64 of
     * the serialized stack to chat, between START and END marker lines. It reads the client's
     * player without a null check.
     */
    private static void dumpMissedStack(class_1799 stack, class_7225.class_7874 lookup) {
        class_310 client = class_310.method_1551();

        client.field_1724.method_7353(class_2561.method_43470("§c[EI MISS] FULL STACK DUMP START"), false);

        String regId = stack.method_7909().method_40131()
                .method_40230()
                .map(k -> k.method_29177().toString())
                .orElse("unknown");
        client.field_1724.method_7353(class_2561.method_43470("§7Registry: §f" + regId), false);
        client.field_1724.method_7353(class_2561.method_43470("§7Name: §f" + stack.method_7964().getString()), false);
        client.field_1724.method_7353(class_2561.method_43470("§7Count: §f" + stack.method_7947()), false);

        // Lore
        class_9290 lore = stack.method_58694(class_9334.field_49632);
        if (lore != null && !lore.comp_2400().isEmpty()) {
            client.field_1724.method_7353(class_2561.method_43470("§7Lore:"), false);
            for (class_2561 t : lore.comp_2400()) {
                client.field_1724.method_7353(class_2561.method_43470("  §f" + t.getString()), false);
            }
        } else {
            client.field_1724.method_7353(class_2561.method_43470("§7Lore: §c<none>"), false);
        }

        // Custom data dump (raw)
        class_9279 custom = stack.method_58694(class_9334.field_49628);
        if (custom != null) {
            client.field_1724.method_7353(class_2561.method_43470("§7CUSTOM_DATA: §f" + custom.method_57461()), false);
        } else {
            client.field_1724.method_7353(class_2561.method_43470("§7CUSTOM_DATA: §c<none>"), false);
        }

        // Serialize bytes + print base64
        try {
            byte[] blob = StackUtil.serializeStack(stack, lookup);
            String b64 = Base64.getEncoder().encodeToString(blob);

            client.field_1724.method_7353(class_2561.method_43470("§7SERIALIZED_B64:"), false);
            // print in chunks so it doesn't get cut off horizontally
            final int chunk = 240;
            // With a 500-character string, the chunks cover 0–240, 240–480 and 480–500, giving
            // three chat lines.
            for (int i = 0; i < b64.length(); i += chunk) {
                client.field_1724.method_7353(class_2561.method_43470("  §8" + b64.substring(i, Math.min(i + chunk, b64.length()))), false);
            }
        } catch (Throwable t) {
            // Throwable is caught so that a serialization failure prints only the exception's
            // class name and the END marker still follows.
            client.field_1724.method_7353(class_2561.method_43470("§cSERIALIZE FAILED: " + t.getClass().getSimpleName()), false);
        }

        client.field_1724.method_7353(class_2561.method_43470("§c[EI MISS] FULL STACK DUMP END"), false);
    }

    private static void handleSlot(class_7225.class_7874 lookup, String slotKey, class_1799 stack) {
        String fp = fingerprint(stack);
        // The new fingerprint is stored before any check. On the first visit prev is null, so even
        // an empty slot counts as a change once and sets the slot's baseline.
        String prev = lastFingerprintBySlot.put(slotKey, fp);

        // If nothing changed in this slot, do nothing.
        if (Objects.equals(prev, fp)) return;

        // If slot became empty, do nothing else
        if (stack == null || stack.method_7960()) return;

        CapturedId cid = extractPrimaryId(stack);
        if (cid == null) {
            dumpMissedStack(stack, lookup);
            return;
        }

        // An EI id "ruby_blade" gives the key "EI:ruby_blade"; add returns false when the key is
        // already present, so each key is handled at most once.
        String key = cid.kind().name() + ":" + cid.id();
        if (!seenKeys.add(key)) return;

        EiRecord rec = buildRecord(lookup, stack, cid);

        // Verify deserialize works
        class_1799 rebuilt = StackUtil.deserializeStack(rec.stackBlob(), lookup);

        // Pretty print result to chat
        class_310 client = class_310.method_1551();
        // The chat line shows the rebuilt stack's display name, so it reflects what the stored
        // blob decodes to, not the live stack.
        if (client.field_1724 != null) {
            client.field_1724.method_7353(
                    class_2561.method_43470("§a[CAPTURE] ")
                            .method_10852(class_2561.method_43470(cid.kind().name() + " ").method_27692(class_124.field_1080))
                            .method_10852(class_2561.method_43470(cid.id()).method_27692(class_124.field_1054))
                            .method_10852(class_2561.method_43470(" → "))
                            .method_10852(rebuilt.method_7964()),
                    false
            );
        }

        // The record is written before the key is marked seen; if the process stops in between or
        // the write fails, the item is captured again on the next run rather than lost.
        if (appendJsonl(rec)) markSeen(key);
    }

    /**
     * Name or lore edits alone do not change this value. For example,
     * "minecraft:diamond_sword|1|ruby_blade" becomes "…|2|ruby_blade" when the count rises, and it
     * ends in "|" when there is no EI id.
     */
    private static String fingerprint(class_1799 stack) {
        if (stack == null || stack.method_7960()) return "<empty>";

        // cheap fingerprint that changes when the item, count or EI id changes
        String regId = stack.method_7909().method_40131().method_40230()
                .map(k -> k.method_29177().toString())
                .orElse("unknown");

        String eiId = extractEiId(stack);
        return regId + "|" + stack.method_7947() + "|" + (eiId == null ? "" : eiId);
    }

    /**
     * Tries methods named encode, toNbt, then writeNbt by reflection, using the lookup class's
     * first interface as the parameter type. Any failure falls through to the next attempt, and if
     * all of them fail the result is an empty compound.
     */
    private static class_2487 serializeStackMaybeWithLookup(class_310 client, class_1799 stack) {
        // 1) Try new API: encode(lookup)
        if (client.field_1687 != null) {
            try {
                class_5455 lookup = client.field_1687.method_30349();
                var m = class_1799.class.getMethod("encode", lookup.getClass().getInterfaces()[0]);
                return (class_2487) m.invoke(stack, lookup);
            } catch (Throwable ignored) {}

            // 2) Try alt: toNbt(lookup)
            try {
                class_5455 lookup = client.field_1687.method_30349();
                var m = class_1799.class.getMethod("toNbt", lookup.getClass().getInterfaces()[0]);
                return (class_2487) m.invoke(stack, lookup);
            } catch (Throwable ignored) {}
        }

        // 3) Fall back: writeNbt()
        class_2487 nbt = new class_2487();
        try {
            var m = class_1799.class.getMethod("writeNbt", class_2487.class);
            m.invoke(stack, nbt);
        } catch (Throwable ignored) {}
        return nbt;
    }

    /**
     * capturedAt is the ISO-8601 text of Instant.now(); count and displayName come from the live
     * stack; the blob comes from StackUtil.
     */
    private static EiRecord buildRecord(class_7225.class_7874 lookup, class_1799 stack, CapturedId cid) {
        String regId = stack.method_7909().method_40131().method_40230()
                .map(k -> k.method_29177().toString())
                .orElse("unknown");

        byte[] blob = StackUtil.serializeStack(stack, lookup);

        return new EiRecord(
                Instant.now().toString(),
                cid.kind().name(),
                cid.id(),
                regId,
                stack.method_7947(),
                stack.method_7964().getString(),
                blob
        );
    }

    /**
     * Returns true only when the line was written, which handleSlot uses to decide whether to call
     * markSeen. The key is already in seenKeys either way, so a failed write is not retried during
     * this run.
     */
    private static boolean appendJsonl(EiRecord rec) {
        try {
            String line = GSON.toJson(rec) + "\n";
            Files.writeString(OUT_FILE, line, StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.APPEND);
            return true;
        } catch (IOException ignored) {
            return false;
        }
    }

    /* ================= EI ID extraction ================= */

    public static String extractEiId(class_1799 stack) {
        // Tries three PublicBukkitValues keys in a fixed order and returns the first one that is
        // not blank. Returns null when the custom data, the compound or all three values are
        // missing or blank.
        class_9279 custom = stack.method_58694(class_9334.field_49628);
        if (custom == null) return null;

        class_2487 tag = custom.method_57461();
        Optional<class_2487> pbvOpt = tag.method_10562("PublicBukkitValues");
        if (pbvOpt.isEmpty()) return null;

        class_2487 pbv = pbvOpt.get();
        String id;

        // Primary key
        id = pbv.method_10558("executableitems:ei-id").orElse(null);
        if (id != null && !id.isBlank()) return id;

        // Alternate keys
        id = pbv.method_10558("executableitems:id").orElse(null);
        if (id != null && !id.isBlank()) return id;

        id = pbv.method_10558("ExecutableItems:ID").orElse(null);
        if (id != null && !id.isBlank()) return id;

        return null;
    }

    /* ================= Data types ================= */

    @Environment(EnvType.CLIENT)
    public enum CapturedKind { EI, EB, OTHER, PSEUDO, UNKNOWN }

    /**
     * kind selects how id was found; for OTHER the id is a key name, and for PSEUDO it is a
     * composite string.
     */
    @Environment(EnvType.CLIENT)
    public record CapturedId(CapturedKind kind, String id) {}

    /**
     * One captured item as written to item_capture.jsonl; kind holds the enum name as text.
     */
    @Environment(EnvType.CLIENT)
    public record EiRecord(
            String capturedAt,
            String kind,
            String id,
            String registryId,
            int count,
            String displayName,
            byte[] stackBlob
    ) {}

    /**
     * Priority order is the EI key, then the EB key, then a foguscore: or nexengine: key name, and
     * otherwise a pseudo id. Only the primary EI key is checked here, unlike the alternate keys
     * that extractEiId also accepts.
     */
    private static CapturedId extractPrimaryId(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return new CapturedId(CapturedKind.PSEUDO, "EMPTY");
        }

        class_9279 custom = stack.method_58694(class_9334.field_49628);
        if (custom != null) {
            class_2487 tag = custom.method_57461();
            Optional<class_2487> pbvOpt = tag.method_10562("PublicBukkitValues");
            if (pbvOpt.isPresent()) {
                class_2487 pbv = pbvOpt.get();

                // 1) EI
                String ei = pbv.method_10558("executableitems:ei-id").orElse(null);
                if (ei != null && !ei.isBlank()) {
                    return new CapturedId(CapturedKind.EI, ei);
                }

                // 2) EB
                String eb = pbv.method_10558("executableblocks:eb-id").orElse(null);
                if (eb != null && !eb.isBlank()) {
                    return new CapturedId(CapturedKind.EB, eb);
                }

                // 3) OTHER (foguscore/nexengine)
                CapturedId other = extractOtherPluginId(pbv);
                if (other != null) {
                    return other;
                }
            }
        }

        // 4) PSEUDO
        String pseudo = buildPseudoId(stack);
        return new CapturedId(CapturedKind.PSEUDO, pseudo);
    }

    /**
     * Example: minecraft:paper named "§6Spring Ticket" with a lore line "Season 3" and no rarity
     * line gives "minecraft:paper|spring ticket|season 3|-". For each of season and rarity, the
     * first matching lore line wins.
     */
    private static String buildPseudoId(class_1799 stack) {
        String regId = stack.method_7909().method_40131().method_40230()
                .map(k -> k.method_29177().toString())
                .orElse("unknown");

        String name = normalize(stack.method_7964().getString());

        String season = null;
        String rarity = null;

        class_9290 lore = stack.method_58694(class_9334.field_49632);
        if (lore != null) {
            for (class_2561 t : lore.comp_2400()) {
                String line = normalize(t.getString());
                if (season == null && line.startsWith("season ")) season = line;
                if (rarity == null && line.startsWith("rarity:")) rarity = line;
            }
        }

        return regId + "|" + name + "|" + (season == null ? "-" : season) + "|" + (rarity == null ? "-" : rarity);
    }

    private static String normalize(String s) {
        if (s == null) return "";
        // strip §x formatting codes
        String out = s.replaceAll("§.", "");
        out = out.trim().replaceAll("\\s+", " ");
        // Locale.ROOT keeps the result independent of the default locale. For example, "
        // §aRarity:   §lEpic " becomes "rarity: epic".
        out = out.toLowerCase(Locale.ROOT);
        return out;
    }

    /**
     * Returns the matching key's name, not its value, taking the first match in the key set's
     * iteration order.
     */
    private static CapturedId extractOtherPluginId(class_2487 pbv) {
        // Scan keys for namespaces we care about
        for (String key : pbv.method_10541()) {
            if (key.startsWith("foguscore:") || key.startsWith("nexengine:")) {
                return new CapturedId(CapturedKind.OTHER, key);
            }
        }
        return null;
    }


    /**
     * Like buildPseudoId, but it uses the raw, unnormalized name and every lore line, each ending
     * in a newline; with no lore the result ends in "|".
     */
    private static String fallbackKey(class_1799 stack) {
        String regId = stack.method_7909().method_40131().method_40230()
                .map(k -> k.method_29177().toString())
                .orElse("unknown");
        String name = stack.method_7964().getString();

        class_9290 lore = stack.method_58694(class_9334.field_49632);
        String loreFlat = "";
        if (lore != null) {
            StringBuilder sb = new StringBuilder();
            for (class_2561 t : lore.comp_2400()) {
                sb.append(t.getString()).append("\n");
            }
            loreFlat = sb.toString();
        }

        return regId + "|" + name + "|" + loreFlat;
    }


    /**
     * Keys are tried in the given order, and the first one present with a non-blank string value
     * wins; returns null if none qualifies.
     */
    private static String firstString(class_2487 tag, String... keys) {
        for (String k : keys) {
            if (tag.method_10545(k)) {
                Optional<String> opt = tag.method_10558(k);
                if (opt.isPresent()) {
                    String v = opt.get();
                    if (!v.isBlank()) return v;
                }
            }
        }
        return null;
    }

    /**
     * Matching is done on a lower-cased copy, but the value is cut from the original string. For
     * example, "EI-ID: ruby_blade" finds the colon at index 5 and returns "ruby_blade".
     */
    private static String parseEiFromLoreLine(String s) {
        if (s == null) return null;
        String lower = s.toLowerCase(Locale.ROOT);

        // "ei-id: XYZ"
        int idx = lower.indexOf("ei-id");
        if (idx >= 0) {
            int colon = s.indexOf(':', idx);
            // When "ei-id" has no colon with text after it, the code falls through to the "ei:"
            // search below.
            if (colon >= 0 && colon + 1 < s.length()) {
                return s.substring(colon + 1).trim();
            }
        }

        // "ei: XYZ"
        idx = lower.indexOf("ei:");
        if (idx >= 0) {
            return s.substring(idx + 3).trim();
        }

        return null;
    }
}
