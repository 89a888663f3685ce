package com.talrovik.blossomsuite.jobs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class JobsParser {
    // A number with optional thousands commas and decimals
    private static final String NUM = "((?:\\d{1,3}(?:,\\d{3})+|\\d+)(?:\\.\\d+)?)";
    // "+$1,234.50 +12.5xp :: Miner"
    private static final Pattern BATCHED = Pattern.compile("^\\+\\$" + NUM + " \\+" + NUM + "xp :: .*");

    private JobsParser() {}

    public record ParsedReward(double money, double exp) {}

    /** Null for any line that is not a batched jobs line. */
    public static ParsedReward tryParse(String line) {
        Matcher m = BATCHED.matcher(line.trim());
        if (!m.matches()) return null;
        // Commas are stripped before parsing, so "1,234.50" becomes 1234.5.
        return new ParsedReward(Double.parseDouble(m.group(1).replace(",", "")),
                Double.parseDouble(m.group(2).replace(",", "")));
    }
}
