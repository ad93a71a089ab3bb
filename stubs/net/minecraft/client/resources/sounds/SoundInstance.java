// Stand-in for Minecraft's SoundInstance: a sound to play.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    ResourceLocation getLocation();
    SoundSource m_8070_();
    float getVolume();

    static RandomSource m_235150_() { return RandomSource.create(); }

    enum Attenuation { NONE, LINEAR }
}
