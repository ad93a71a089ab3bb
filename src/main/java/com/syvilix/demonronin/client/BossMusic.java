/*
 * Client-only looping boss theme. At the end of each client tick with no theme playing, it picks
 * the nearest living DemonRoninEntity within RANGE and starts a new BossMusic for it. The instance
 * raises its volume while the boss lives and stays near, and lowers it and stops otherwise. The
 * static current field is shared by both handlers, and onPlaySound cancels other music-category
 * sounds while current plays.
 */
package com.syvilix.demonronin.client;

import com.syvilix.demonronin.DemonRonin;
import com.syvilix.demonronin.ModSounds;
import com.syvilix.demonronin.entity.DemonRoninEntity;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = DemonRonin.MODID, value = Dist.CLIENT)
public class BossMusic extends AbstractTickableSoundInstance {
    private static final float MAX_VOLUME = 0.6f;
    private static final double RANGE = 48.0;

    /**
     * Replaced but never cleared, so both handlers also ask the sound manager whether it still
     * plays this instance.
     */
    private static BossMusic current;
    private final DemonRoninEntity boss;

    private BossMusic(DemonRoninEntity boss) {
        super(ModSounds.BOSS_THEME.get(), SoundSource.MUSIC, SoundInstance.m_235150_());
        this.boss = boss;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0.01f;
        this.f_119582_ = true;
        this.f_119580_ = SoundInstance.Attenuation.NONE;
    }

    @Override
    public void m_7788_() {
        Minecraft mc = Minecraft.m_91087_();
        // Keeping allows RANGE + 16 while starting needs under RANGE, so a player at distance 50
        // keeps an existing theme but would not start one.
        boolean keep = mc.f_91074_ != null && boss.m_6084_() && !boss.m_213877_()
                && boss.m_20270_(mc.f_91074_) < RANGE + 16.0;
        if (keep) {
            // From the starting 0.01, steps of 0.02 reach the 0.6 cap after 30 ticks; from 0.6,
            // steps of 0.015 take about 40 ticks before m_119609_ is called.
            f_119573_ = Math.min(MAX_VOLUME, f_119573_ + 0.02f);
        } else {
            f_119573_ -= 0.015f;
            if (f_119573_ <= 0.0f) {
                m_119609_();
            }
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        // Only one theme exists at a time. A new one is created only when none exists, the old one
        // reports m_7801_(), or the sound manager no longer plays it (leaving the world drops it).
        if (current != null && !current.m_7801_() && mc.m_91106_().m_120403_(current)) return;

        // Candidates come from the player's box inflated by RANGE, then are filtered to true
        // distance; min by squared distance picks the nearest, and an empty list starts nothing.
        List<DemonRoninEntity> bosses = mc.f_91073_.m_6443_(DemonRoninEntity.class,
                mc.f_91074_.m_20191_().m_82400_(RANGE), b -> b.m_6084_() && b.m_20270_(mc.f_91074_) < RANGE);
        bosses.stream()
                .min(Comparator.comparingDouble(b -> b.m_20280_(mc.f_91074_)))
                .ifPresent(boss -> {
                    current = new BossMusic(boss);
                    mc.m_91397_().m_120186_();
                    mc.m_91106_().m_120367_(current);
                });
    }

    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent e) {
        SoundInstance s = e.getSound();
        // The s != current check keeps the theme from cancelling its own playback.
        if (current != null && !current.m_7801_() && Minecraft.m_91087_().m_91106_().m_120403_(current)
                && s != null && s != current
                && s.m_8070_() == SoundSource.MUSIC) {
            e.setSound(null);
        }
    }
}
