// Stand-in for Minecraft's Ingredient: the items that match a recipe slot.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public record Ingredient(List<ItemLike> items) {
    public static Ingredient m_43929_(ItemLike... items) { return new Ingredient(List.of(items)); }

    public boolean test(ItemStack stack) { return items.stream().anyMatch(i -> i.m_5456_() == stack.m_41720_()); }
}
