// Stand-in for Minecraft's Blocks: the blocks the mod names, and stone for the flat world.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Blocks {
    public static final Block f_50016_ = register("air", true);
    public static final Block STONE = register("stone", false);
    public static final Block f_220861_ = register("pearlescent_froglight", false);
    public static final Block f_50452_ = register("red_nether_bricks", false);
    public static final Block f_50734_ = register("polished_blackstone", false);
    public static final Block f_50735_ = register("polished_blackstone_bricks", false);
    public static final Block f_152555_ = register("polished_deepslate", false);
    public static final Block f_50214_ = register("red_stained_glass", false);
    public static final Block f_50215_ = register("black_stained_glass", false);

    /**
     * Each block here is only solid or air; Minecraft gives blocks further properties, such as the
     * froglight's light.
     */
    private static Block register(String name, boolean air) {
        return BuiltInRegistries.BLOCK.register(new ResourceLocation(name), new Block(air));
    }
}
