/*
 * Hooks incoming game chat so that each non-overlay line is first passed to WorldGate and then
 * checked in two ways: as a payment to BlossomSuite, which is reported through DonationService, or
 * as a batched jobs reward parsed by JobsParser. A parsed reward feeds the JobsTracker, adds to
 * the per-realm lifetime total and saves the config. Returning true from the callback keeps the
 * line in chat. Returning false hides it.
 */
package com.talrovik.blossomsuite.chat;

import com.talrovik.blossomsuite.config.ConfigIO;
import com.talrovik.blossomsuite.jobs.JobsCaptureState;
import com.talrovik.blossomsuite.jobs.JobsChattextSetup;
import com.talrovik.blossomsuite.jobs.JobsParser;
import com.talrovik.blossomsuite.jobs.JobsTracker;
import com.talrovik.blossomsuite.services.DonationService;
import com.talrovik.blossomsuite.services.models.DonationReportPayload;
import com.talrovik.blossomsuite.state.BlossomSuiteConfig;
import com.talrovik.blossomsuite.state.BlossomSuiteState;
import com.talrovik.blossomsuite.util.Log;
import com.talrovik.blossomsuite.util.WorldGate;

import java.util.regex.Matcher;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class ChatCapture {
    private ChatCapture(){}

	public static void init(JobsTracker tracker) 
	{		
		ClientReceiveMessageEvents.ALLOW_GAME.register((msg, overlay) -> 
		{
			if (overlay) return true;

			String s = msg.getString();
			WorldGate.observeLine(s);

			final DonationService donation = BlossomSuiteState.INSTANCE.donationService;
			Matcher m = DonationService.PAY_SENT_TO_BLOSSOMSUITE.matcher(s);
			if (m.find()) 
			{
				class_310 c = class_310.method_1551();
				// With no field_1724 there is nothing to build the payload from, so the line is
				// kept and no donation is reported.
				if (c.field_1724 == null) return true;

				final String amt = m.group("amount");

				DonationReportPayload payload = DonationService.build(c.field_1724.method_5667(), c.field_1724.method_5477().getString(), 
					JobsChattextSetup.realmName, amt, s, DonationService.donateCommandUsed);

				donation.reportDonationIfAllowed(payload);
				// Cleared after each report so that a later payment is not flagged as coming from
				// the donate command.
				DonationService.donateCommandUsed = false;

				// A donation line returns here, so it never reaches the jobs parser.
				return true;
			}

			// Only capture jobs from chattext batched messages of the form "+$X +Yxp :: ..."
			if (!BlossomSuiteConfig.INSTANCE.jobsCapture)
			{
				return true;
			}

			JobsParser.ParsedReward r = JobsParser.tryParse(s);
			if (r == null)
			{
				return true;
			}

			JobsCaptureState.markSeen();

			tracker.onReward(r.money(), r.exp());
			addLifeTime(r.money());

			ConfigIO.saveIfDirty();
			Log.LOGGER.info("[jobs] +${} +{}xp :: {}", r.money(), r.exp(), s);

			if (BlossomSuiteConfig.INSTANCE.jobsShowChat)
			{
				return true;
			}

			// A captured reward line is hidden from chat unless jobsShowChat is set.
			return false;
		});
	}

	private static void addLifeTime(double amt)
	{
		// Switching on a null String throws a NullPointerException, which is why null is checked
		// first. Matching is exact and case-sensitive: realm "Lotus" with 12.5 calls
		// addToLotusLifetime(12.5), while "lotus" or any other realm adds nothing.
		if (JobsChattextSetup.realmName != null && !JobsChattextSetup.realmName.equals(""))
		{
			switch (JobsChattextSetup.realmName)
			{
			case "Cherry":
				BlossomSuiteConfig.INSTANCE.addToCherryLifetime(amt);
				break;
			case "Spirit":
				BlossomSuiteConfig.INSTANCE.addToSpiritLifetime(amt);
				break;
			case "Lotus":
				BlossomSuiteConfig.INSTANCE.addToLotusLifetime(amt);
				break;
			case "Tulip":
				BlossomSuiteConfig.INSTANCE.addToTulipLifetime(amt);
				break;
			default:
			}
		}
	}
}
