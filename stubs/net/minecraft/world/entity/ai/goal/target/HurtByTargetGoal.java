// Stand-in for Minecraft's HurtByTargetGoal: targets whoever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class HurtByTargetGoal extends Goal {
    private final Mob mob;
    private int seenTimestamp;

    public HurtByTargetGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.getLastHurtByMob();
        return attacker != null && attacker.m_6084_() && mob.getLastHurtByMobTimestamp() != seenTimestamp;
    }

    /**
     * Keeps the target at any distance, unlike Minecraft, which drops it once out of follow range.
     */
    @Override public boolean m_8045_() { return mob.m_5448_() != null && mob.m_5448_().m_6084_(); }

    @Override
    public void m_8056_() {
        mob.m_6710_(mob.getLastHurtByMob());
        seenTimestamp = mob.getLastHurtByMobTimestamp();
    }
}
