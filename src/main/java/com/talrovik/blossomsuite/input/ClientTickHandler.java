package com.talrovik.blossomsuite.input;

import com.talrovik.blossomsuite.chat.ChatHandler;
import com.talrovik.blossomsuite.config.ConfigIO;
import com.talrovik.blossomsuite.cooldowns.CooldownInput;
import com.talrovik.blossomsuite.cooldowns.CooldownJingle;
import com.talrovik.blossomsuite.cooldowns.CooldownNotifier;
import com.talrovik.blossomsuite.cooldowns.CooldownRules;
import com.talrovik.blossomsuite.cooldowns.CooldownState;
import com.talrovik.blossomsuite.hud.HudEditScreen;
import com.talrovik.blossomsuite.hud.JobsHud;
import com.talrovik.blossomsuite.jobs.JobsCaptureState;
import com.talrovik.blossomsuite.jobs.JobsModule;
import com.talrovik.blossomsuite.jobs.JobsTracker;
import com.talrovik.blossomsuite.remote.RemoteConfigClient;
import com.talrovik.blossomsuite.state.BlossomSuiteConfig;
import com.talrovik.blossomsuite.storage.SegmentStore;
import com.talrovik.blossomsuite.util.DisplayMode;
import com.talrovik.blossomsuite.util.RateColors;
import com.talrovik.blossomsuite.util.TextUtil;
import com.talrovik.blossomsuite.util.WorldGate;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public final class ClientTickHandler {
	private ClientTickHandler(){}

	/**
	 * The order matters here. Keybinds and screen requests run before the world gate check, so
	 * they still work in inactive worlds. Feature ticks only run after the gate passes.
	 */
	public static void tick(class_310 client) {
		if (client.field_1724 == null) return;

		final long now = System.currentTimeMillis();

		JobsTracker tracker = JobsModule.tracker();
		final boolean active = WorldGate.isActive();

		// Safety: HUD edit mode is a global toggle. If another screen takes over,
		// automatically exit edit mode.
		if (HudEditScreen.editMode) {
			// A null screen keeps edit mode on, so it only ends when a different screen replaces
			// the editor.
			if (client.field_1755 != null && !(client.field_1755 instanceof HudEditScreen)) {
				HudEditScreen.editMode = false;
				JobsHud.dragging = false;
				ConfigIO.saveIfDirty();
			}
		}

		// Run keybinds always (toggle/pause/reset should work even if inactive)
		handleKeybinds(client, tracker);

		// Let the client's screen system mount/unmount the edit screen.
		handleEditScreenRequests(client);

		if (!active) {
			// The early return skips wasActiveLastTick = true, so the tracker is paused once on
			// the active-to-inactive change, not on every inactive tick.
			onInactiveWorld(tracker);
			return;
		}

		// Track WAS-active for the next "inactive" period.
		wasActiveLastTick = true;
		tickJobsCapturePrompt(client);

		// Run feature ticks ONLY when the world gate is active.
		CooldownInput.tick(client);
		
		// Track rolling session + live timers
		if (tracker != null) tracker.tick();
		
		// cooldown expiry watches + alerts
		CooldownNotifier.tick(client);
		
		//periodic auto segment saver
		if (BlossomSuiteConfig.INSTANCE.jobsAutoSegment && JobsModule.tracker() != null)
		{
			// A non-null snapshot means the interval elapsed and the segment was reset. It is
			// saved and announced once per elapsed interval.
			var snap = JobsModule.tracker().tryAutoSegment(now, BlossomSuiteConfig.INSTANCE.jobsAutoSegmentInSecs);
			
			if (snap != null)
			{
				SegmentStore.saveSegment(snap);
				ConfigIO.saveIfDirty();
				ChatHandler.sendPlayerMessage("Segment auto-saved & reset");
			}
		}
		// The calls below get the same now as the segment check, so this tick works from one
		// timestamp.
		RemoteConfigClient.checkIfUpdateAvailable(client, now);
		CooldownJingle.tick(client, now); // check to play the jingle
		CooldownState.pruneEnded(now); 		// prune ended cooldowns 
		CooldownRules.tick(client, now);
	}

	// Tracks "active -> inactive" transition while still in the same world.
	private static boolean wasActiveLastTick = false;

	private static void onInactiveWorld(JobsTracker tracker) {
		// If we were tracking jobs and the world is no longer active, pause the tracker.
		if (wasActiveLastTick && tracker != null) {
			tracker.pause();
		}

		wasActiveLastTick = false;
	}

	private static void handleEditScreenRequests(class_310 client) {
		if (HudEditScreen.requestOpenEditScreen) {
			// The request is cleared first and set again only when another screen blocks it, so
			// the open is retried every tick until it succeeds.
			HudEditScreen.requestOpenEditScreen = false;

			// Only open if no other screen is currently mounted.
			if (client.field_1755 == null) {
				client.method_1507(new HudEditScreen());
			} else {
				// Try again next tick when the current screen closes.
				HudEditScreen.requestOpenEditScreen = true;
			}
		}

		if (HudEditScreen.requestCloseEditScreen) {
			HudEditScreen.requestCloseEditScreen = false;

			if (client.field_1755 instanceof HudEditScreen) {
				// Only the editor is closed; any other open screen is left alone.
				client.method_1507(null);
			}

			// The save runs even when the editor was already closed by other means, so edits are
			// not lost.
			ConfigIO.saveIfDirty();
		}
	}

	private static void handleKeybinds(class_310 client, JobsTracker tracker) {
		// Cycle mode
		while (KeyBindings.cycleMode.method_1436()) 
		{
			// The mode string must match a DisplayMode constant; valueOf throws on anything else.
			BlossomSuiteConfig.INSTANCE.setJobsMode(DisplayMode.valueOf(BlossomSuiteConfig.INSTANCE.jobsMode).next().toString());
			ConfigIO.saveIfDirty();
			ChatHandler.sendPlayerMessage("Jobs mode set to " + BlossomSuiteConfig.INSTANCE.jobsMode);
		}
		// Keybinds
		while (KeyBindings.toggleCapture.method_1436()) 
		{
			BlossomSuiteConfig.INSTANCE.toggleJobsCapture();
			ChatHandler.sendPlayerMessage("BlossomSuite Job Capture: ", BlossomSuiteConfig.INSTANCE.jobsCapture);
		}

		while (KeyBindings.pauseResume.method_1436())
		{
			// tracker is used without a null check here, unlike in tick.
			tracker.togglePause();
			ChatHandler.sendPlayerMessage("Job Capture " + (tracker.paused ? "paused." : "resumed."));
		}

		while (KeyBindings.resetSession.method_1436()) 
		{
			tracker.resetSession();
			// Clearing the rollover session keeps a reset session from being restored from config.
			BlossomSuiteConfig.INSTANCE.clearRolloverSession();
			ChatHandler.sendPlayerMessage("Session and segment reset.");
		}

		// Reset segment + write snapshot
		while (KeyBindings.resetSegment.method_1436()) 
		{
			JobsTracker.SegmentSnapshot snap = tracker.resetSegmentAndSnapshot();
			// A null snapshot is not saved, but the confirmation message is still sent.
			if (snap != null) 
			{
				SegmentStore.saveSegment(snap);
			}
			ChatHandler.sendPlayerMessage("Segment reset. Snapshot saved.");
		}

		// Show last 12 segments
		while (KeyBindings.showLastSegments.method_1436()) 
		{
			List<JobsTracker.SegmentSnapshot> segments = SegmentStore.getRecent12();
			
			client.field_1724.method_7353(
					class_2561.method_43470("---- BLOSSOMSUITE LAST 12 SEGMENTS ----")
					.method_27692(class_124.field_1065),
					false
					);
			
			for (JobsTracker.SegmentSnapshot s : segments) 
			{
				final String timeStr = TextUtil.fmtStopwatch(s.activeMs());
				final String moneyStr = "$" + TextUtil.fmtMoney(s.totalMoney());
				final String rateStr = TextUtil.fmtRate(s.moneyPerHr());
				// The mask keeps only the low 24 RGB bits and drops any alpha bits from the
				// returned color.
				final int rateRgb = RateColors.rateColor(true, false, s.moneyPerHr()) & 0xFFFFFF;

				class_2561 line = class_2561.method_43470("[" + timeStr + "] ")
						.method_27692(class_124.field_1063)
						.method_10852(class_2561.method_43470(moneyStr + "  ")
								.method_27692(class_124.field_1068))
						.method_10852(class_2561.method_43470(rateStr)
								.method_10862(class_2583.field_24360.method_36139(rateRgb)))
						.method_10852(class_2561.method_43470(" | "))
						.method_10852(class_2561.method_43470(TextUtil.fmtExp(s.totalExp())))
						.method_10852(class_2561.method_43470(" "))
						.method_10852(class_2561.method_43470(TextUtil.fmtRate(s.expPerHr())));
				client.field_1724.method_7353(line, false);
			}
		}

		// toggle HUD edit mode
		while (KeyBindings.toggleEditMode.method_1436())
		{
			// Dragging is cleared on every toggle so a drag cannot carry over into or out of edit
			// mode.
			HudEditScreen.editMode = !HudEditScreen.editMode;
			JobsHud.dragging = false; // stop dragging when toggling edit mode
			if (HudEditScreen.editMode)
			{
				client.method_1507(new HudEditScreen());
			}
			else
			{
				// Leaving edit mode closes whatever screen is open, then saves the HUD layout.
				client.method_1507(null);
				ConfigIO.saveIfDirty();
			}
			ChatHandler.sendPlayerMessage("BlossomSuite HUD Edit Mode: ", HudEditScreen.editMode);
		}
	}

	private static void tickJobsCapturePrompt(class_310 client) {
		if(client.field_1724 == null) return;
		// We consider the module "enabled" by config.
		BlossomSuiteConfig cfg = BlossomSuiteConfig.INSTANCE;
		if (!cfg.jobsCapture) return;

		// If /jobs chattext batched is enabled, we will eventually see a batched line.
		// so long as we've seen one, stop prompting for this session.
		if (JobsCaptureState.sawBatchedThisSession) return;

		// If we've already prompted for this join, do nothing
		if (JobsCaptureState.promptedThisJoin) return;

		// Only prompt after a grace window (to avoid join/command timing weirdness)
		long now = System.currentTimeMillis();
		// No prompt within 15 000 ms of joining. For example, a join at t=0 is first eligible at
		// t=15 000.
		if (now - JobsCaptureState.joinMs < 15_000L) return;

		// Latch once per join
		JobsCaptureState.promptedThisJoin = true;

		sendEnableBatchedPrompt(client);
	}

	private static void sendEnableBatchedPrompt(class_310 client) 
	{
		if (client.field_1724 == null) return;

		class_5250 msg = class_2561.method_43470("Jobs tracking needs batched messages. ")
				.method_27692(class_124.field_1080)
				.method_10852(makeEnableJobsButton());

		ChatHandler.sendPlayerMessageStyled(msg);
	}

	// This makes a clickable chat component that runs a command.
	private static class_2561 makeEnableJobsButton() 
	{
		// The click event runs the command as if the player sent it. The hover text shows the
		// exact command that will run.
		return class_2561.method_43470("[CLICK TO ENABLE]")
				.method_27695(class_124.field_1060, class_124.field_1067)
				.method_27694(s -> s
				.method_10958(new class_2558.class_10609("/jobs toggle chattext batched"))
				.method_10949(new class_2568.class_10613(class_2561.method_43470("Runs: /jobs toggle chattext batched")
						.method_27692(class_124.field_1054)))
				);
	}
}
