// Stand-in for Minecraft's SwordItem: a tiered weapon (melee attacks are not part of the stand-in).
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, int damage, float speed, Properties props) { super(tier, props); }
}
