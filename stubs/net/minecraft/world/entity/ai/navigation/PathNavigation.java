// Stand-in for Minecraft's PathNavigation: walks the mob straight toward an entity until stopped.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Entity target;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean m_5624_(Entity target, double speed) {
        this.target = target;
        this.speed = speed;
        return true;
    }

    public void m_26573_() { target = null; }

    public void tick() {
        if (target == null) return;
        // Heads straight at the target with no pathfinding, unlike Minecraft, which follows a
        // computed path around blocks.
        Vec3 d = new Vec3(target.m_20185_() - mob.m_20185_(), 0, target.m_20189_() - mob.m_20189_());
        double step = mob.getAttributeValue(Attributes.f_22279_) * speed;
        if (d.m_82553_() <= step) {
            target = null;
            return;
        }
        float yaw = (float) Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90F;
        mob.m_146922_(yaw);
        mob.m_5618_(yaw);
        mob.move(d.m_82541_().m_82490_(step));
    }
}
