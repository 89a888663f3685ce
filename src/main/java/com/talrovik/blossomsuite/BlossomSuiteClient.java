/*
 * Wires the client mod together at startup. The config is loaded, key bindings are set up, and the
 * jobs tracker is created and handed to the chat capture. Each part is then attached to a Fabric
 * event: per-tick work, block breaks, HUD drawing, joins, disconnects and shutdown.
 */
package com.talrovik.blossomsuite;

import com.talrovik.blossomsuite.chat.ChatCapture;
import com.talrovik.blossomsuite.config.ConfigIO;
import com.talrovik.blossomsuite.hud.JobsHud;
import com.talrovik.blossomsuite.input.ClientTickHandler;
import com.talrovik.blossomsuite.input.KeyBindings;
import com.talrovik.blossomsuite.jobs.JobsCaptureState;
import com.talrovik.blossomsuite.jobs.JobsModule;
import com.talrovik.blossomsuite.tracking.AoeBreakCapture;
import com.talrovik.blossomsuite.util.EiCapture;
import com.talrovik.blossomsuite.util.WorldGate;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.client.player.ClientPlayerBlockBreakEvents;

/**
 * The mod's start: loads the config, registers the key bindings and hooks each part onto the
 * game's events.
 */
@Environment(EnvType.CLIENT)
public final class BlossomSuiteClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ConfigIO.load();
		KeyBindings.init();
		// JobsModule.init builds the tracker from the config's rollover fields, so it must run
		// after ConfigIO.load; the same tracker object is then given to ChatCapture.
		ChatCapture.init(JobsModule.init());

		// Three separate end-of-tick listeners; each receives the client every tick.
		ClientTickEvents.END_CLIENT_TICK.register(ClientTickHandler::tick);
		ClientTickEvents.END_CLIENT_TICK.register(EiCapture::onEndTick);
		ClientTickEvents.END_CLIENT_TICK.register(client -> AoeBreakCapture.tick());
		// The capture window is anchored on each block the player breaks.
		ClientPlayerBlockBreakEvents.AFTER.register((world, player, pos, state) -> AoeBreakCapture.startFromCrosshair(pos, 10));
		HudRenderCallback.EVENT.register(JobsHud::render);

		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
			// Stamps the join time and re-arms the per-join prompt latch, so each new connection
			// can prompt once.
			JobsCaptureState.joinMs = System.currentTimeMillis();
			JobsCaptureState.promptedThisJoin = false;
		});
		// Leaving a server clears the world gate's state.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> WorldGate.reset());
		// The config is written on shutdown only when something marked it dirty.
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ConfigIO.saveIfDirty());
	}
}
