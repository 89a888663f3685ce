/*
 * Declares seven client key bindings, and init registers them with Fabric's KeyBindingHelper. Each
 * binding gets a translation key, the keyboard input type, a default key code and the shared
 * "category.blossomsuite" category. The fields stay null until init runs. ClientTickHandler drains
 * each one with method_1436 in a while loop every tick, so init must run before the first tick or
 * those calls fail.
 */
package com.talrovik.blossomsuite.input;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

@Environment(EnvType.CLIENT)
public final class KeyBindings {
	
	/**
	 * Each field holds the instance returned by registerKeyBinding, so the press state read by the
	 * tick handler belongs to the registered binding.
	 */
	public static class_304 toggleCapture;       // toggle jobs tracking
	public static class_304 pauseResume;         // pause/resume Session
	public static class_304 resetSegment;        // reset Segment + write snapshot
	public static class_304 resetSession; 			// reset the session
	public static class_304 showLastSegments; 		// display recent segments in chat
	public static class_304 cycleMode;				// cycle through the modes
	public static class_304 toggleEditMode;		// toggle the hud edit mode
		
	private KeyBindings() {}

	/**
	 * Six bindings share the default code from class_3675.field_16237.method_1444(). Only
	 * toggleEditMode gets a literal code. Players can rebind any of them, and the translation keys
	 * are what the controls screen displays.
	 */
	public static void init() {

		toggleCapture = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.blossomsuite.toggle_capture",
				class_3675.class_307.field_1668,
				class_3675.field_16237.method_1444(),
				"category.blossomsuite"
				));

		pauseResume = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.blossomsuite.pause_resume",
				class_3675.class_307.field_1668,
				class_3675.field_16237.method_1444(),
				"category.blossomsuite"
				));

		resetSegment = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.blossomsuite.reset_segment",
				class_3675.class_307.field_1668,
				class_3675.field_16237.method_1444(),
				"category.blossomsuite"
				));

		resetSession = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.blossomsuite.reset_session",
				class_3675.class_307.field_1668,
				class_3675.field_16237.method_1444(),
				"category.blossomsuite"
				));
		
		showLastSegments = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.blossomsuite.show_last_segements",
				class_3675.class_307.field_1668,
				class_3675.field_16237.method_1444(),
				"category.blossomsuite"
				));
		
		cycleMode = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.blossomsuite.cycle_mode",
				class_3675.class_307.field_1668,
				class_3675.field_16237.method_1444(),
				"category.blossomsuite"
				));
		
		// Default key: right Alt (GLFW key code 346)
		toggleEditMode = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.blossomsuite.toggle_edit_mode",
				class_3675.class_307.field_1668,
				346,
				"category.blossomsuite"
				));
	}
}
