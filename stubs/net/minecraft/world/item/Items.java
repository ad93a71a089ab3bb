// Stand-in for Minecraft's Items: the vanilla items the mod and the host name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = register("air");
    public static final Item f_42418_ = register("netherite_ingot");

    private static Item register(String name) { return BuiltInRegistries.ITEM.register(new ResourceLocation(name), new Item(new Item.Properties())); }
}
