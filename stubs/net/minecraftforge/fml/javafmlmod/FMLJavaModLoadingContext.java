// Stand-in for Forge's FMLJavaModLoadingContext: the loading mod's event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modBus;

    public FMLJavaModLoadingContext(IEventBus modBus) { this.modBus = modBus; }

    /**
     * Null until ModLoader.load sets it; Forge's gives the constructing mod's context.
     */
    public static FMLJavaModLoadingContext get() { return current; }
    public static void setCurrent(FMLJavaModLoadingContext context) { current = context; }
    public IEventBus getModEventBus() { return modBus; }
}
