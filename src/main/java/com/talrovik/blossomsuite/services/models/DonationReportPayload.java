package com.talrovik.blossomsuite.services.models;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** What is posted to the config server for one donation; timeMs is the client's clock. */
@Environment(EnvType.CLIENT)
public record DonationReportPayload(UUID uuid, String name, String realm, String amount, String line,
        boolean commandUsed, long timeMs) {}
