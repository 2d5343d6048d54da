// Plain stand-in for Minecraft: runs a mob's goals in priority order each tick (goals do not
// exclude each other here).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        this.entries.add(new Entry(priority, goal));
        this.entries.sort(Comparator.comparingInt(entry -> entry.priority));
    }

    public void tick() {
        for (Entry entry : this.entries) {
            // A stopped goal waits a tick to restart; Minecraft's separate start pass may restart
            // it at once.
            if (entry.running && !entry.goal.canContinueToUse()) {
                entry.running = false;
                entry.goal.stop();
            } else if (!entry.running && entry.goal.canUse()) {
                entry.running = true;
                entry.goal.start();
            }
            if (entry.running) {
                entry.goal.tick();
            }
        }
    }

    private static final class Entry {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
