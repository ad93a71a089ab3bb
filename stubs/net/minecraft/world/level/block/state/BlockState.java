// Stand-in for Minecraft's BlockState: the (only) state of a block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }
    public boolean m_60795_() { return block.isAir(); }
    /**
     * Every non-air block is a full cube here, whatever its Minecraft shape.
     */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.isAir() ? VoxelShape.EMPTY : VoxelShape.BLOCK; }
    @Override public String toString() { return "Block{" + net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(block) + "}"; }
}
