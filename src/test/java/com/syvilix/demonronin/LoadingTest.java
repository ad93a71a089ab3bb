/*
 * Loads the mod on the client side through a test world and checks its registrations. These are
 * the boss and effect entity types, the items, the particle types, the count of mod sound events,
 * the boss's starting values, the creative tab's contents and icon, and the classes each event bus
 * has subscribed.
 */
package com.syvilix.demonronin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvilix.demonronin.client.BossMusic;
import com.syvilix.demonronin.client.ClientEvents;
import com.syvilix.demonronin.client.FilmDirector;
import com.syvilix.demonronin.client.ScreenShake;
import com.syvilix.demonronin.entity.DemonRoninEntity;
import com.syvilix.demonronin.item.EclipseMove;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

class LoadingTest {
    /**
     * Builds an id in the mod's namespace for the registry lookups below.
     */
    private static ResourceLocation id(String path) { return new ResourceLocation(DemonRonin.MODID, path); }

    @Test
    void clientLoadRegistersEverythingAndWiresTheSubscribers() {
        TestWorld w = new TestWorld();
        var boss = ModRegistry.DEMON_RONIN.get();
        assertEquals(boss, BuiltInRegistries.ENTITY_TYPE.getValue(id("demon_ronin")));
        assertEquals(0.9f, boss.width());
        assertEquals(3.0f, boss.height());
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.getValue(id("vfx")));
        for (String item : List.of("cracked_oni_mask", "showcase_talisman", "twin_moon_katana", "demon_ronin_spawn_egg"))
            assertNotNull(BuiltInRegistries.ITEM.getValue(id(item)), item);
        assertNotNull(BuiltInRegistries.PARTICLE_TYPE.getValue(id("ember")));
        assertNotNull(BuiltInRegistries.PARTICLE_TYPE.getValue(id("spark")));
        // Exactly seven sound events use the mod namespace.
        assertEquals(7, BuiltInRegistries.SOUND_EVENT.entries().keySet().stream().filter(k -> k.getNamespace().equals(DemonRonin.MODID)).count());

        DemonRoninEntity created = boss.m_20615_(w.level);
        // A newly created boss starts at its full 280 health.
        assertEquals(280f, created.m_21233_());
        assertEquals(280f, created.m_21223_());
        assertEquals(6.0, created.getAttributeValue(Attributes.f_22284_));
        assertEquals(0.30, created.getAttributeValue(Attributes.f_22279_));

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id("main"));
        // The tab lists the items in this order, with the showcase talisman last.
        assertEquals(List.of("cracked_oni_mask", "twin_moon_katana", "demon_ronin_spawn_egg", "showcase_talisman"),
                tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.m_41720_()).getPath()).toList());
        ItemStack icon = tab.getIconItem();
        assertEquals(ModRegistry.TWIN_MOON_KATANA.get(), icon.m_41720_());

        // On the client, ClientEvents is on the mod bus, and the Forge bus has three client
        // subscribers beside EclipseMove, unlike the dedicated server load.
        assertTrue(((IEventBus.Bus) ModLoader.modBus()).registered().contains(ClientEvents.class));
        assertTrue(((IEventBus.Bus) MinecraftForge.EVENT_BUS).registered().containsAll(
                List.of(EclipseMove.class, BossMusic.class, ScreenShake.class, FilmDirector.class)));
    }
}
