// Stand-in for Minecraft's SoundManager: plays sounds that sounds.json knows, ticks ticked ones, keeps music until stopped.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.GameLog;
import net.minecraft.server.packs.Resources;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundManager {
    private final Map<String, Set<String>> known = new HashMap<>();
    private final List<SoundInstance> playing = new ArrayList<>();
    public List<SoundInstance> playing() { return new ArrayList<>(playing); }
    public boolean m_120403_(SoundInstance s) { return playing.contains(s); }

    /** Vanilla sounds ship with the game; a mod's sound needs an entry in its sounds.json. */
    private boolean knows(ResourceLocation id) {
        if (id.getNamespace().equals("minecraft")) return true;
        return known.computeIfAbsent(id.getNamespace(), ns -> {
            JsonObject sounds = Resources.json(ns, "sounds.json");
            return sounds == null ? Set.of() : sounds.keySet();
        }).contains(id.getPath());
    }

    public void m_120367_(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        SoundInstance s = event.getSound();
        if (s == null || !knows(s.getLocation())) return;
        // Only ticked sounds and music are kept as playing here, and music stays until stopped,
        // whereas Minecraft tracks every sound it plays and lets music end with its track.
        if (s instanceof TickableSoundInstance || s.m_8070_() == SoundSource.MUSIC) playing.add(s);
        if (s.m_8070_() == SoundSource.MUSIC) GameLog.show("music started: " + s.getLocation());
    }

    public void stop(SoundInstance s) {
        if (playing.remove(s) && s.m_8070_() == SoundSource.MUSIC) GameLog.show("music stopped: " + s.getLocation());
    }

    /** Stops every sound, as leaving the world does; the instances are not told. */
    public void m_120407_() { for (SoundInstance s : playing()) stop(s); }

    public void tick() {
        for (SoundInstance s : new ArrayList<>(playing)) {
            if (!(s instanceof TickableSoundInstance t)) continue;
            if (!t.m_7801_()) t.m_7788_();
            if (t.m_7801_()) stop(s);
        }
    }
}
