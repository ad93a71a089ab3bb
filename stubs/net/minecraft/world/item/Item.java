// Stand-in for Minecraft's Item: an item kind with its properties and use hooks.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final int maxDamage;

    public Item(Properties p) { maxDamage = p.maxDamage; }

    public InteractionResult m_6225_(UseOnContext ctx) { return InteractionResult.PASS; }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.m_19098_(player.m_21120_(hand)); }
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}

    @Override public Item m_5456_() { return this; }
    public int getMaxDamage() { return maxDamage; }

    public Component getDescription() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return Component.m_237115_("item." + id.getNamespace() + "." + id.getPath());
    }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        int maxDamage;

        /**
         * These three setters ignore their arguments here and return the builder unchanged; in
         * Minecraft each records a property of the item.
         */
        public Properties m_41487_(int size) { return this; }
        public Properties m_41497_(Rarity r) { return this; }
        public Properties m_41486_() { return this; }
        public Properties defaultDurability(int d) { if (maxDamage == 0) maxDamage = d; return this; }
    }
}
