/*
 * Builds tinted, randomly varied glow particles: each provider record passes a fixed color, size
 * and base lifetime to the constructor, which jitters them, and each tick the sprite and alpha are
 * refreshed from the particle's age.
 */
package com.syvilix.demonronin.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Glowing sprite particles (embers, sparks): fullbright, with a slight upward drift, fading out
 * and shrinking over their lifetime. The sprite follows the particle's age each tick.
 */
public class GlowParticle extends TextureSheetParticle {

    private final SpriteSet sprites;

    GlowParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz,
                 SpriteSet sprites, float r, float g, float b, float size, int life) {
        super(level, x, y, z, dx, dy, dz);
        // Overwrites whatever motion the base constructor set, so the particle starts with exactly
        // the dx, dy, dz it was spawned with.
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
        this.sprites = sprites;
        // Stretches the base lifetime by a random bonus bounded by life / 2 + 1; the +1 keeps that
        // bound above zero when life is 0 or 1.
        this.f_107225_ = life + f_107223_.m_188503_(life / 2 + 1);
        this.f_107219_ = false;
        this.f_107226_ = -0.01F; // slight upward drift
        this.f_172258_ = 0.9F;
        this.f_107663_ = size * (0.7F + f_107223_.m_188501_() * 0.6F);
        // One factor is shared by all three channels, so the color is dimmed without changing its
        // hue.
        float tone = 0.85F + f_107223_.m_188501_() * 0.15F;
        this.m_107253_(r * tone, g * tone, b * tone);
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Runs after the base tick has advanced the age, so the sprite matches the new age.
        this.m_108339_(sprites);
        // Alpha falls linearly with age: with a lifetime of 20, age 10 gives 0.5, and at the full
        // lifetime it reaches 0.
        this.f_107230_ = 1.0F - (float) f_107224_ / f_107225_; // fade out over the lifetime
    }

    @Override
    public float m_5902_(float partialTicks) {
        float lifeProgress = (f_107224_ + partialTicks) / f_107225_;
        // At the end of its life the quad is drawn at 40 percent of its starting size.
        return f_107663_ * (1.0F - lifeProgress * 0.6F); // shrink as it burns out
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public int m_6355_(float partialTicks) {
        return 0xF000F0; // fullbright — always visible against the dark
    }

    /** Red embers. */
    public record EmberProvider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y,
                                double z, double dx, double dy, double dz) {
            return new GlowParticle(level, x, y, z, dx, dy, dz, sprites, 1.0F, 0.22F, 0.18F, 0.22F, 18);
        }
    }

    /** Small, short-lived white-gold sparks. */
    public record SparkProvider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y,
                                double z, double dx, double dy, double dz) {
            return new GlowParticle(level, x, y, z, dx, dy, dz, sprites, 1.0F, 0.9F, 0.75F, 0.12F, 10);
        }
    }
}
