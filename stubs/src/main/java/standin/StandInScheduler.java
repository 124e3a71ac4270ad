// Stand-in for a Paper server's scheduler: tasks wait for ticks (one tick is 50 ms); tick() runs
// those due. Tasks may be queued from any thread.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class StandInScheduler implements BukkitScheduler {
    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long dueTick;
        private volatile boolean cancelled;

        private Task(Runnable runnable, long dueTick) {
            this.runnable = runnable;
            this.dueTick = dueTick;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 1L);
    }

    @Override
    public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(task, currentTick + Math.max(1L, delay));
        tasks.add(scheduled);
        return scheduled;
    }

    /** Advances one tick and runs, in queue order, every task due by then that was not cancelled. */
    public void tick() {
        List<Task> due;
        synchronized (this) {
            currentTick++;
            due = tasks.stream().filter(task -> task.dueTick <= currentTick).toList();
            tasks.removeAll(due);
        }
        due.stream().filter(task -> !task.cancelled).forEach(task -> task.runnable.run());
    }
}
