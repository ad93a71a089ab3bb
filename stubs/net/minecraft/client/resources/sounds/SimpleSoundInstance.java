// Stand-in for Minecraft's SimpleSoundInstance: a sound played once at a place, or music.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    public SimpleSoundInstance(SoundEvent event, SoundSource source, float volume, float pitch, double x, double y, double z) {
        super(event, source, SoundInstance.m_235150_());
        this.f_119573_ = volume;
        this.pitch = pitch;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static SimpleSoundInstance forMusic(SoundEvent event) {
        SimpleSoundInstance s = new SimpleSoundInstance(event, SoundSource.MUSIC, 1.0F, 1.0F, 0, 0, 0);
        s.f_119580_ = SoundInstance.Attenuation.NONE;
        s.f_119582_ = true;
        return s;
    }
}
