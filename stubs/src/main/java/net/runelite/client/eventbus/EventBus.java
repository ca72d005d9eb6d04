// Stand-in for the host client's EventBus: post(event) calls every @Subscribe method of every registered
// object whose one parameter accepts the event, in registration order; an exception in one is printed and
// the others still run.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private final List<Object> subscribers = new ArrayList<>();

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized void unregisterAll() {
        subscribers.clear();
    }

    public void post(Object event) {
        List<Object> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(subscribers);
        }
        for (Object subscriber : snapshot) {
            for (Class<?> c = subscriber.getClass(); c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    // Any parameter type the event is an instance of matches; the client delivers
                    // only to subscribers of the event's exact class, ordered by @Subscribe
                    // priority.
                    if (m.isAnnotationPresent(Subscribe.class) && m.getParameterCount() == 1
                        && m.getParameterTypes()[0].isInstance(event)) {
                        call(subscriber, m, event);
                    }
                }
            }
        }
    }

    private static void call(Object subscriber, Method m, Object event) {
        try {
            m.setAccessible(true);
            m.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            System.err.println(subscriber.getClass().getSimpleName() + "." + m.getName() + " threw " + e.getCause());
            e.getCause().printStackTrace();
        } catch (ReflectiveOperationException | RuntimeException e) {
            System.err.println("cannot call " + subscriber.getClass().getSimpleName() + "." + m.getName() + ": " + e);
        }
    }
}
