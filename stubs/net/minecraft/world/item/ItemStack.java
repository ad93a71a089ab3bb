// Stand-in for Minecraft's ItemStack: an item with a count and damage.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count, damage;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public Item m_41720_() { return isEmpty() ? Items.AIR : item; }
    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void m_41774_(int n) { count -= n; }
    public int getDamageValue() { return damage; }
    public int getMaxDamage() { return item == null ? 0 : item.getMaxDamage(); }

    /** Wears the stack by the amount, unless a creative player holds it; a worn-out stack breaks. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || getMaxDamage() <= 0) return;
        if (entity instanceof Player p && p.m_150110_().f_35937_) return;
        // Adds the full amount; Minecraft's version first lets the Unbreaking enchantment cancel
        // points at random and records a broken-item statistic.
        damage += amount;
        if (damage >= getMaxDamage()) {
            onBroken.accept(entity);
            m_41774_(1);
            damage = 0;
        }
    }

    public List<Component> getTooltipLines(Level level, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(m_41720_().getDescription());
        m_41720_().m_7373_(this, level, lines, flag);
        return lines;
    }

    @Override public String toString() { return getCount() + " " + m_41720_(); }
}
