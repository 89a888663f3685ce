/*
 * Holds a block position and a direction in two public static fields, both null until assigned.
 */
package com.talrovik.blossomsuite.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

@Environment(EnvType.CLIENT)
public final class BsuiteLastClick {
    public static class_2338 lastPos;

    public static class_2350 lastDir;
}
