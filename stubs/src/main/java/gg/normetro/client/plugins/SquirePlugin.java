// Stand-in for the host client's SquirePlugin: a plug-in is a Guice module (its @Provides methods serve its
// injector) with tasks that the host runs every game tick.
package gg.normetro.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Injector;
import com.google.inject.Module;
import gg.normetro.client.plugins.fw.Manager;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.world.State;
import java.util.ArrayList;
import java.util.List;
import net.runelite.client.eventbus.EventBus;

public abstract class SquirePlugin implements Module {
    private final Manager manager = new Manager();
    private EventBus eventBus;

    @Override
    public void configure(Binder binder) {
    }

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract Class<?>[] tasks();

    // Host helper: calls onStart(), creates the tasks through the injector, registers the plug-in and every
    // task with @TaskDesc(register = true) on the event bus.
    public final void startUp(Injector injector) {
        eventBus = injector.getInstance(EventBus.class);
        onStart();
        List<Task> created = new ArrayList<>();
        for (Class<?> type : tasks()) {
            created.add((Task) injector.getInstance(type));
        }
        eventBus.register(this);
        for (Task task : created) {
            manager.add(task);
            TaskDesc desc = task.getClass().getAnnotation(TaskDesc.class);
            if (desc != null && desc.register()) {
                eventBus.register(task);
            }
        }
    }

    // Stops the ticks, calls onStop() and unregisters everything from the event bus (once).
    public void forceStop() {
        if (manager.isStopped()) {
            return;
        }
        manager.stop();
        onStop();
        eventBus.unregisterAll();
    }

    public Manager getManager() {
        return manager;
    }

    // The client's switch for plug-in paint: the world file's `paint-disabled`.
    public boolean isPaintDisabled() {
        return State.paintDisabled;
    }
}
