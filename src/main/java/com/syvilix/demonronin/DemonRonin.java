/*
 * Mod entry point: the constructor attaches every deferred register from ModRegistry and ModSounds
 * to the mod event bus. It also listens for attribute creation so the boss entity type receives
 * its attribute set.
 */
package com.syvilix.demonronin;

import com.syvilix.demonronin.entity.DemonRoninEntity;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(DemonRonin.MODID)
public class DemonRonin {
    public static final String MODID = "demonronin";

    public DemonRonin() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModRegistry.ENTITY_TYPES.register(bus);
        ModRegistry.ITEMS.register(bus);
        ModRegistry.PARTICLES.register(bus);
        ModSounds.SOUNDS.register(bus);
        ModRegistry.TABS.register(bus);
        bus.addListener(this::onAttributes);
    }

    /**
     * Puts the attributes built by DemonRoninEntity.createAttributes under the registered boss
     * type; DEMON_RONIN.get() resolves only because the entity register was attached in the
     * constructor.
     */
    private void onAttributes(EntityAttributeCreationEvent event) {
        event.put(ModRegistry.DEMON_RONIN.get(), DemonRoninEntity.createAttributes().m_22265_());
    }
}
