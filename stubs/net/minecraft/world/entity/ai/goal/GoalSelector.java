// Stand-in for Minecraft's GoalSelector: stops, starts and ticks goals by priority and flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoalSelector {
    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    private final List<Wrapped> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
        goals.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    public void tick() {
        for (Wrapped w : goals) {
            if (w.running && !w.goal.m_8045_()) stop(w);
        }
        for (Wrapped w : goals) {
            // Goals start and tick on every call and m_183429_ is never read; in Minecraft, mobs
            // run full selection only every other tick, ticking in between just the goals that ask
            // for it.
            if (w.running || blocked(w) || !w.goal.m_8036_()) continue;
            for (Wrapped other : goals) {
                if (other.running && !Collections.disjoint(other.goal.getFlags(), w.goal.getFlags())) stop(other);
            }
            w.running = true;
            w.goal.m_8056_();
        }
        for (Wrapped w : goals) if (w.running) w.goal.m_8037_();
    }

    /** A goal waits while a running goal of the same or higher priority holds one of its flags. */
    private boolean blocked(Wrapped w) {
        for (Wrapped other : goals) {
            if (other.running && other.priority <= w.priority && !Collections.disjoint(other.goal.getFlags(), w.goal.getFlags())) return true;
        }
        return false;
    }

    private static void stop(Wrapped w) {
        w.running = false;
        w.goal.m_8041_();
    }
}
