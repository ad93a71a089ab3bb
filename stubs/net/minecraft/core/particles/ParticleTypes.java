// Stand-in for Minecraft's ParticleTypes: the vanilla particles the mod sends.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final ParticleType<DustParticleOptions> DUST = BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation("dust"), new ParticleType<>(false));
    public static final SimpleParticleType f_123755_ = register("large_smoke");
    public static final SimpleParticleType f_123759_ = register("poof");
    public static final SimpleParticleType f_123762_ = register("smoke");
    public static final SimpleParticleType f_123766_ = register("sweep_attack");
    public static final SimpleParticleType f_123808_ = register("enchanted_hit");
    /**
     * The flag is false here, whereas Minecraft registers explosion_emitter with the limiter
     * override on.
     */
    public static final SimpleParticleType f_123812_ = register("explosion_emitter");

    private static SimpleParticleType register(String name) {
        return BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation(name), new SimpleParticleType(false));
    }
}
