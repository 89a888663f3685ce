package com.talrovik.blossomsuite;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/** Test helper: starts the mod on the stand-in game and returns what typed commands print. */
public final class Game {
	private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

	public static void start(Path gameDir) throws Exception {
		// Set before start so logger output also goes through System.out and is captured.
		System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
		PrintStream console = System.out;
		// Every write is kept in OUT and also echoed to the real console.
		System.setOut(new PrintStream(OUT, true) {
			@Override
			public void write(byte[] b, int off, int len) {
				super.write(b, off, len);
				console.write(b, off, len);
			}
		});
		Main.start(gameDir);
	}

	/** Runs each command in order and returns what they printed. */
	public static String run(String... commands) throws Exception {
		// Clears earlier output so run returns only what these commands printed; OUT is shared by
		// all tests.
		OUT.reset();
		for (String c : commands) Main.command(c);
		return OUT.toString();
	}
}
