// Stand-in for Minecraft's Block: air or a full solid cube, with one default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
    private final BlockState defaultState;
    private final boolean air;

    public Block(boolean air) {
        this.air = air;
        this.defaultState = new BlockState(this);
    }

    public boolean isAir() { return air; }
    public final BlockState m_49966_() { return defaultState; }
    @Override public Item m_5456_() { return null; }
}
