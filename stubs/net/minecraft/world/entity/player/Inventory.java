// Stand-in for Minecraft's Inventory: the player's slots, the selected hotbar slot and the offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public ItemStack offhand = ItemStack.EMPTY;
    public int selected;

    public ItemStack getSelected() { return items.get(selected); }

    public void m_6211_() {
        Collections.fill(items, ItemStack.EMPTY);
        offhand = ItemStack.EMPTY;
    }

    public boolean isEmpty() { return offhand.isEmpty() && items.stream().allMatch(ItemStack::isEmpty); }
}
