/*
 * Recognises the server's confirmation of a payment to the mod's account. build wraps the details
 * in a payload stamped with the client's current time. reportDonationIfAllowed serialises the
 * payload with Gson and posts it as JSON to /donations without waiting for the reply.
 */
package com.talrovik.blossomsuite.services;

import com.google.gson.Gson;
import com.talrovik.blossomsuite.services.models.DonationReportPayload;
import com.talrovik.blossomsuite.state.BlossomSuiteConfig;
import com.talrovik.blossomsuite.util.Log;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.UUID;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Reports payments to the mod's account to the config server. */
@Environment(EnvType.CLIENT)
public final class DonationService {
    /** The server's confirmation, e.g. "$1,200.50 has been sent to BlossomSuite." */
    public static final Pattern PAY_SENT_TO_BLOSSOMSUITE =
            Pattern.compile("^\\$(?<amount>\\d+(?:,\\d{3})*(?:\\.\\d+)?) has been sent to BlossomSuite\\.$");

    /**
     * Public static flag set and read outside this class; build takes the command flag as a
     * parameter rather than reading it.
     */
    public static boolean donateCommandUsed = false;

    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private static final Gson GSON = new Gson();

    public static DonationReportPayload build(UUID uuid, String name, String realm, String amount, String line, boolean commandUsed) {
        // The time is stamped when the payload is built, not when it is sent.
        return new DonationReportPayload(uuid, name, realm, amount, line, commandUsed, System.currentTimeMillis());
    }

    /** Posts in the background when remote is enabled; a failure is only logged. */
    public void reportDonationIfAllowed(DonationReportPayload payload) {
        BlossomSuiteConfig cfg = BlossomSuiteConfig.INSTANCE;
        // With remote disabled, nothing is sent and the payload is dropped.
        if (!cfg.remoteEnabled) return;
        HttpRequest req = HttpRequest.newBuilder(URI.create(cfg.remoteBaseUrl + "/donations"))
                .timeout(Duration.ofSeconds(10))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(payload)))
                .build();
        // sendAsync returns at once; the reply body is discarded and only the outcome is checked.
        HTTP.sendAsync(req, HttpResponse.BodyHandlers.discarding()).whenComplete((r, e) -> {
            // e is tested first because r is null when the send failed. Any non-2xx status, such
            // as 404, is logged too.
            if (e != null || r.statusCode() / 100 != 2) {
                Log.LOGGER.warn("[donation] report failed: {}", e != null ? e.toString() : "HTTP " + r.statusCode());
            }
        });
    }
}
