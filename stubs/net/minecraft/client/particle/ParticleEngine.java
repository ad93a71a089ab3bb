// Stand-in for Minecraft's ParticleEngine: makes particles through their providers, ticks them and draws one quad each.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.Resources;

public class ParticleEngine {
    /** One drawn quad: its render type, half-size, light and alpha. */
    public record Quad(ParticleRenderType type, float size, int light, float alpha) {}

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final Map<ParticleType<?>, Integer> made = new HashMap<>();
    private ClientLevel level;

    public void setLevel(ClientLevel level) { this.level = level; }
    public List<Particle> particles() { return new ArrayList<>(particles); }
    public int madeCount(ParticleType<?> type) { return made.getOrDefault(type, 0); }

    /** Registers a provider built on the sprites named in assets/<ns>/particles/<name>.json. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        JsonObject json = Resources.json(id.getNamespace(), "particles/" + id.getPath() + ".json");
        if (json != null) json.getAsJsonArray("textures").forEach(t -> sprites.add(new TextureAtlasSprite(new ResourceLocation(t.getAsString()))));
        SpriteSet set = (age, lifetime) -> sprites.isEmpty() ? null : sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime));
        providers.put(type, registration.create(set));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z, double dx, double dy, double dz) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        if (provider == null || level == null) return null;
        Particle p = provider.m_6966_(options, level, x, y, z, dx, dy, dz);
        if (p != null) {
            // The particle joins the live list at once and without a cap, unlike the game, which
            // queues it until the next tick and keeps at most 16384 per render type.
            particles.add(p);
            made.merge(options.getType(), 1, Integer::sum);
        }
        return p;
    }

    public void tick() {
        for (Particle p : new ArrayList<>(particles)) p.m_5989_();
        particles.removeIf(p -> !p.isAlive());
    }

    public List<Quad> render(float partialTick) {
        List<Quad> quads = new ArrayList<>();
        for (Particle p : particles) {
            // Only quad particles are reported, with their size, light and alpha; nothing is
            // drawn, unlike the game, which builds camera-facing vertices.
            if (p instanceof SingleQuadParticle q) quads.add(new Quad(p.m_7556_(), q.m_5902_(partialTick), p.getLightColor(partialTick), p.getAlpha()));
        }
        return quads;
    }
}
