package com.syvilix.demonronin.client;

import com.syvilix.demonronin.DemonRonin;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Impact camera shake. A shake is scaled down by the player's distance from its source, then
 * {@link #onCamera} adds fading pitch/yaw/roll noise for its duration. Purely client-side.
 */
@Mod.EventBusSubscriber(modid = DemonRonin.MODID, value = Dist.CLIENT)
public class ScreenShake {

    /**
     * Only one shake is held at a time. A new one either replaces it or is dropped.
     */
    private static float intensity;
    private static int ticks; // remaining shaky ticks
    private static int maxTicks;

    public static void shake(Vec3 source, float base, int duration) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        double dist = mc.f_91074_.m_20182_().m_82554_(source);
        // Linear falloff from full strength at the source to none at 40 blocks. At 10 blocks, 0.75
        // of base remains.
        float falloff = (float) Mth.m_14008_(1.0D - dist / 40.0D, 0.0D, 1.0D);
        float scaled = base * falloff;
        if (scaled <= 0.05F) return;
        // keep the current shake unless the new one is at least as strong as what is left of it
        if (scaled >= intensity * ticks / Math.max(1.0F, maxTicks)) {
            intensity = scaled;
            maxTicks = duration;
            ticks = duration;
        }
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent e) {
        if (e.phase == TickEvent.Phase.END && ticks > 0) ticks--;
    }

    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles e) {
        Minecraft mc = Minecraft.m_91087_();
        if (ticks <= 0 || mc.f_91073_ == null) return;
        // Fade out over the shake's duration; scale by the player's screen effect setting.
        float time = (float) (mc.f_91073_.m_46467_() + e.getPartialTick());
        // ticks is only set together with maxTicks, so ticks > 0 means maxTicks > 0 here.
        float fade = intensity * (ticks - (float) e.getPartialTick()) / maxTicks
                * mc.f_91066_.m_231924_().m_231551_().floatValue();
        // Unrelated frequencies keep the three axes from moving in step.
        e.setPitch(e.getPitch() + fade * (Mth.m_14031_(time * 1.9F) + 0.5F * Mth.m_14031_(time * 4.3F)));
        e.setYaw(e.getYaw() + fade * Mth.m_14031_(time * 2.3F + 1.0F));
        e.setRoll(e.getRoll() + fade * 0.6F * Mth.m_14031_(time * 3.1F));
    }
}
