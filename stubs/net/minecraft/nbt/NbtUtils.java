// Stand-in for Minecraft's NbtUtils: block states to and from NBT.
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class NbtUtils {
    /**
     * Writes only Name; the game also writes a Properties tag for non-default state properties.
     */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag t = new CompoundTag();
        t.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        return t;
    }

    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        if (!tag.m_128441_("Name")) return Blocks.f_50016_.m_49966_();
        Block b = blocks.get(new ResourceLocation(tag.getString("Name")));
        return (b != null ? b : Blocks.f_50016_).m_49966_();
    }
}
