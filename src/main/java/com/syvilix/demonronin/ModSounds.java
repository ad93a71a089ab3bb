/*
 * Registers the mod's sound events in one deferred register that DemonRonin attaches to the bus.
 * Each constant is built by the register helper from its name; BossMusic plays BOSS_THEME.
 */
package com.syvilix.demonronin;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, DemonRonin.MODID);

    public static final RegistryObject<SoundEvent> KATANA_DASH = register("katana_dash");
    public static final RegistryObject<SoundEvent> SLASH_SHING = register("slash_shing");
    public static final RegistryObject<SoundEvent> SLASH_HEAVY = register("slash_heavy");
    public static final RegistryObject<SoundEvent> DOMAIN_EXPAND = register("domain_expand");
    public static final RegistryObject<SoundEvent> DOMAIN_SHATTER = register("domain_shatter");
    public static final RegistryObject<SoundEvent> TRANSFORM_BURST = register("transform_burst");
    public static final RegistryObject<SoundEvent> BOSS_THEME = register("boss_theme");

    /**
     * The same string serves as registry name and ResourceLocation path, so KATANA_DASH becomes
     * demonronin:katana_dash; the supplier captures name and runs only at registration.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name,
                () -> SoundEvent.m_262824_(new ResourceLocation(DemonRonin.MODID, name)));
    }
}
