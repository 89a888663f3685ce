/*
 * An eagerly created holder gives the mod a single shared DonationService.
 */
package com.talrovik.blossomsuite.state;

import com.talrovik.blossomsuite.services.DonationService;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Holds the mod's single service instances. */
@Environment(EnvType.CLIENT)
public final class BlossomSuiteState {
    public static final BlossomSuiteState INSTANCE = new BlossomSuiteState();

    /**
     * Created together with INSTANCE, so every caller reaches the same service object.
     */
    public final DonationService donationService = new DonationService();

    private BlossomSuiteState() {}
}
