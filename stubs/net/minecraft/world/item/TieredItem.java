// Stand-in for Minecraft's TieredItem: an item made of a tier, which sets its durability.
package net.minecraft.world.item;

public class TieredItem extends Item {
    public TieredItem(Tier tier, Properties props) { super(props.defaultDurability(tier.m_6609_())); }
}
