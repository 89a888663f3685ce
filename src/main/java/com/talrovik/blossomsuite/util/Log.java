/*
 * One SLF4J logger, named blossomsuite, shared by the mod's classes.
 */
package com.talrovik.blossomsuite.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Log {
    public static final Logger LOGGER = LoggerFactory.getLogger("blossomsuite");

    private Log() {}
}
