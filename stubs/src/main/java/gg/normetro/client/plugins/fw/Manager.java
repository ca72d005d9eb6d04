// Stand-in for the host client's task manager: runs a plug-in's tasks once per game tick by descending
// priority (listing order breaks ties). A task that acts and is blocking ends the pass; a task that throws
// is printed and the pass goes on.
package gg.normetro.client.plugins.fw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Manager {
    private final List<Task> tasks = new ArrayList<>();
    private String currentTask;
    private boolean stopped;

    // The name of the last task that acted.
    public String getCurrentTask() {
        return currentTask;
    }

    public void add(Task task) {
        tasks.add(task);
        tasks.sort(Comparator.comparingInt((Task t) -> priority(t)).reversed());
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stop() {
        stopped = true;
    }

    public void runTasks() {
        for (Task task : new ArrayList<>(tasks)) {
            if (stopped) {
                return;
            }
            try {
                if (task.run()) {
                    currentTask = name(task);
                    if (task.isBlocking()) {
                        return;
                    }
                }
            } catch (RuntimeException e) {
                System.err.println("task " + name(task) + " threw " + e);
                e.printStackTrace();
            }
        }
    }

    private static int priority(Task task) {
        TaskDesc desc = task.getClass().getAnnotation(TaskDesc.class);
        return desc == null ? 0 : desc.priority();
    }

    private static String name(Task task) {
        TaskDesc desc = task.getClass().getAnnotation(TaskDesc.class);
        return desc == null ? task.getClass().getSimpleName() : desc.name();
    }
}
