// Stand-in for Minecraft's NearestAttackableTargetGoal: targets the nearest entity of a class within follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> type;
    private T found;

    /**
     * mustSee is ignored here; in Minecraft it excludes entities the mob cannot see.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) {
        this.mob = mob;
        this.type = type;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    private double range() { return mob.getAttributeValue(Attributes.f_22277_); }

    private boolean valid(LivingEntity e) {
        return e != null && e.m_6084_() && e != mob && mob.m_20270_(e) <= range()
                && !(e instanceof Player p && (p.m_5833_() || p.m_150110_().f_35937_));
    }

    @Override
    public boolean m_8036_() {
        // Searches on each call, unlike Minecraft's default of a random one call in ten.
        found = mob.m_9236_().m_6443_(type, mob.m_20191_().m_82400_(range()), this::valid).stream()
                .min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return found != null;
    }

    @Override public boolean m_8045_() { return valid(mob.m_5448_()); }
    @Override public void m_8056_() { mob.m_6710_(found); }
    @Override public void m_8041_() { mob.m_6710_(null); }
}
