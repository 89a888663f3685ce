/*
 * Hooks the start of the client's chunk-delta handler, which carries several block changes in one
 * packet. While AoeBreakCapture is active, it reports each changed position before the game
 * applies them.
 */
package com.talrovik.blossomsuite.mixin.client;

import com.talrovik.blossomsuite.tracking.AoeBreakCapture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2637;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public class ClientPlayNetworkHandler_ChunkDeltaMixin {

    @Inject(
            method = "method_11100(Lnet/minecraft/class_2637;)V", // onChunkDeltaUpdate(ChunkDeltaUpdateS2CPacket)
            at = @At("HEAD")
    )
    private void blossom_captureChunkDelta(class_2637 packet, CallbackInfo ci) {
        if (!AoeBreakCapture.isActive()) return;

        // The new block state paired with each position is ignored; only positions reach
        // observeChange, the same call the single-block hook makes.
        packet.method_30621((pos, state) -> AoeBreakCapture.observeChange(pos));
    }
}
