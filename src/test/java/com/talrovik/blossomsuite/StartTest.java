/*
 * Starts the test game with a config that sets jobsMode to BOTH. It then checks that the loader
 * ran the mod's entrypoints and read that config. It also checks that seven key bindings are
 * registered and that both translation keys of each binding exist in en_us.json. Finally it checks
 * that a cycle_mode press is handled on the next tick.
 */
package com.talrovik.blossomsuite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrovik.blossomsuite.state.BlossomSuiteConfig;

import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
	@TempDir
	static Path dir;

	@Test
	void loaderStartsTheModWithItsKeysAndConfig() throws Exception {
		Files.createDirectories(dir.resolve("config"));
		Files.writeString(dir.resolve("config/blossomsuite.json"), "{\"jobsMode\": \"BOTH\"}");
		Game.start(dir);

		// Two entrypoints are expected, and the first one must be the client initializer.
		assertEquals(2, Main.ENTRYPOINTS.size());
		assertTrue(Main.ENTRYPOINTS.get(0) instanceof BlossomSuiteClient);
		assertEquals("BOTH", BlossomSuiteConfig.INSTANCE.jobsMode);

		JsonObject lang = JsonParser.parseReader(new InputStreamReader(
				getClass().getResourceAsStream("/assets/blossomsuite/lang/en_us.json"))).getAsJsonObject();
		assertEquals(7, KeyBindingHelper.REGISTERED.size());
		for (class_304 key : KeyBindingHelper.REGISTERED) {
			assertTrue(lang.has(key.method_1431()), key.method_1431());
			assertTrue(lang.has(key.method_1423()));
		}

		// Starting from BOTH, one cycle press wraps round to MONEY. This matches the EXP, BOTH,
		// MONEY order checked in KeysTest.
		assertTrue(Game.run("join Alex", "key cycle_mode", "tick").contains("Jobs mode set to MONEY"));
	}
}
