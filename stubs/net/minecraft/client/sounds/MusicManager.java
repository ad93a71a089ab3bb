// Stand-in for Minecraft's MusicManager: starts the game music when none of its own plays.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;

public class MusicManager {
    private final SoundManager sounds;
    private SoundInstance current;
    private int nextSongDelay = 1;

    public MusicManager(SoundManager sounds) { this.sounds = sounds; }

    public SoundInstance current() { return current; }

    public void tick() {
        if (current != null && !sounds.m_120403_(current)) current = null;
        // Plays MUSIC_GAME on the first tick and again 100 ticks after each end, whereas Minecraft
        // picks music by situation and waits random delays.
        if (current == null && --nextSongDelay <= 0) {
            current = SimpleSoundInstance.forMusic(SoundEvents.MUSIC_GAME);
            sounds.m_120367_(current);
            nextSongDelay = 100;
        }
    }

    public void m_120186_() {
        if (current != null) sounds.stop(current);
        current = null;
        nextSongDelay = 100;
    }
}
