/*
 * Hooks the start of the client's single-block update handler. While AoeBreakCapture is active, it
 * reports the updated position to it before the game applies the change.
 */
package com.talrovik.blossomsuite.mixin.client;

import com.talrovik.blossomsuite.tracking.AoeBreakCapture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2626;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public class ClientPlayNetworkHandler_BlockUpdateMixin {

    @Inject(
            method = "method_11136(Lnet/minecraft/class_2626;)V", // onBlockUpdate(BlockUpdateS2CPacket)
            at = @At("HEAD")
    )
    private void blossom_captureBlockUpdate(class_2626 packet, CallbackInfo ci) {
        // Outside an active capture the hook returns at once and the packet is handled normally.
        if (!AoeBreakCapture.isActive()) return;
        AoeBreakCapture.observeChange(packet.method_11309()); // getPos()
    }
}
