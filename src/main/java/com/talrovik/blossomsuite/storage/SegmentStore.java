/*
 * saveSegment appends each snapshot as one Gson JSON line to segments.jsonl in the config folder.
 * getRecent12 reads the whole file back and walks it from the end. Failures on either side are
 * logged, not thrown.
 */
package com.talrovik.blossomsuite.storage;

import com.google.gson.Gson;
import com.talrovik.blossomsuite.jobs.JobsTracker;
import com.talrovik.blossomsuite.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Saved segment snapshots, one JSON object a line, so they outlive a restart.
 */
@Environment(EnvType.CLIENT)
public final class SegmentStore {
    private static final Gson GSON = new Gson();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("blossomsuite").resolve("segments.jsonl");

    private SegmentStore() {}

    public static void saveSegment(JobsTracker.SegmentSnapshot snap) {
        try {
            Files.createDirectories(FILE.getParent());
            // CREATE with APPEND keeps all earlier lines, so the file only grows.
            Files.writeString(FILE, GSON.toJson(snap) + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            Log.LOGGER.warn("[segments] save failed: {}", e.toString());
        }
    }

    /** The newest 12, newest first. */
    public static List<JobsTracker.SegmentSnapshot> getRecent12() {
        List<JobsTracker.SegmentSnapshot> out = new ArrayList<>();
        try {
            // With no file yet, the result is an empty list.
            if (!Files.exists(FILE)) return out;
            List<String> lines = Files.readAllLines(FILE, StandardCharsets.UTF_8);
            // Starts at the last line and stops after 12 entries; skipped blank lines do not count
            // toward the 12.
            for (int i = lines.size() - 1; i >= 0 && out.size() < 12; i--) {
                if (!lines.get(i).isBlank()) out.add(GSON.fromJson(lines.get(i), JobsTracker.SegmentSnapshot.class));
            }
        } catch (Exception e) {
            // A line that fails to parse stops the read, but the segments already gathered are
            // still returned.
            Log.LOGGER.warn("[segments] read failed: {}", e.toString());
        }
        return out;
    }
}
