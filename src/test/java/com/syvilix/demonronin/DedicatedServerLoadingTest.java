/*
 * Loads the mod as a dedicated server and checks that the boss type still registers. Only
 * EclipseMove is subscribed on the Forge bus and nothing on the mod bus, unlike the client load
 * that LoadingTest checks.
 */
package com.syvilix.demonronin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.syvilix.demonronin.item.EclipseMove;

import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

class DedicatedServerLoadingTest {
    @Test
    void onlyTheCommonSubscriberIsRegisteredOnADedicatedServer() {
        ModLoader.load(Dist.DEDICATED_SERVER);
        assertNotNull(ModRegistry.DEMON_RONIN.get());
        assertEquals(List.of(EclipseMove.class), ((IEventBus.Bus) MinecraftForge.EVENT_BUS).registered());
        assertEquals(List.of(), ((IEventBus.Bus) ModLoader.modBus()).registered());
    }
}
