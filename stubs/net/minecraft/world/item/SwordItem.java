// Stand-in for Minecraft's SwordItem: a tiered weapon with attack damage and speed.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    private final float attackDamage, attackSpeed;

    public SwordItem(Tier tier, int damage, float speed, Properties props) {
        super(tier, props);
        this.attackDamage = damage + tier.m_6631_();
        this.attackSpeed = speed;
    }

    public float getDamage() { return attackDamage; }
    public float getAttackSpeed() { return attackSpeed; }
}
