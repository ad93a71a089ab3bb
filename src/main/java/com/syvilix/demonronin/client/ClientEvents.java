/*
 * Client-side mod-bus hooks that bind ModRegistry objects to their client code: the boss model
 * layer, renderers for both entity types, and sprite-set providers for the two particle types.
 */
package com.syvilix.demonronin.client;

import com.syvilix.demonronin.DemonRonin;
import com.syvilix.demonronin.ModRegistry;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = DemonRonin.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents {
    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(DemonRoninModel.LAYER, DemonRoninModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Calling get() works here because renderer registration follows entity type registration.
        event.registerEntityRenderer(ModRegistry.DEMON_RONIN.get(), DemonRoninRenderer::new);
        event.registerEntityRenderer(ModRegistry.VFX.get(), VfxRenderer::new);
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // Each particle type gets its own GlowParticle provider, built from the sprite set loaded
        // for that particle id.
        event.registerSpriteSet(ModRegistry.EMBER.get(), GlowParticle.EmberProvider::new);
        event.registerSpriteSet(ModRegistry.SPARK.get(), GlowParticle.SparkProvider::new);
    }
}
