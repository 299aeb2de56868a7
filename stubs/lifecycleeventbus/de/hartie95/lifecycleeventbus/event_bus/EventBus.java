package de.hartie95.lifecycleeventbus.event_bus;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.eventbus.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Stand-in for the lifecycle event bus of de.hartie95.lifecycleeventbus (not served). A registered object receives each
 * posted event in its methods annotated with Guava's {@link Subscribe} whose single parameter accepts the event. An object
 * that is a {@link LifecycleOwner} receives events only while its lifecycle is at least STARTED, and is dropped from the
 * bus once it is DESTROYED. Events are handed out on the bus's executor (the posting thread for a plain bus).
 */
public class EventBus {

    private static final String TAG = "LifecycleEventBus";

    private final Executor executor;
    private final CopyOnWriteArrayList<Registration> registrations = new CopyOnWriteArrayList<>();

    public EventBus() {
        this(Runnable::run);
    }

    protected EventBus(Executor executor) {
        this.executor = executor;
    }

    /** Registers all subscriber methods of the object; registering the same object twice has no further effect. */
    public void register(Object subscriber) {
        if (find(subscriber) != null) {
            return;
        }
        registrations.add(new Registration(subscriber, subscriberMethods(subscriber.getClass())));
    }

    /**
     * Removes the object's subscriber methods.
     *
     * @throws IllegalArgumentException if the object is not registered
     */
    public void unregister(Object subscriber) {
        Registration registration = find(subscriber);
        if (registration == null) {
            throw new IllegalArgumentException("missing event subscriber for an annotated method. Is " + subscriber + " registered?");
        }
        registrations.remove(registration);
    }

    /** Hands the event to every registered subscriber method that accepts it and whose owner is active. */
    public void post(Object event) {
        for (Registration registration : registrations) {
            for (Method method : registration.methods) {
                if (method.getParameterTypes()[0].isInstance(event)) {
                    executor.execute(() -> deliver(registration, method, event));
                }
            }
        }
    }

    private void deliver(Registration registration, Method method, Object event) {
        Object subscriber = registration.subscriber;
        if (subscriber instanceof LifecycleOwner) {
            Lifecycle.State state = ((LifecycleOwner) subscriber).getLifecycle().getCurrentState();
            if (state == Lifecycle.State.DESTROYED) {
                registrations.remove(registration);
                return;
            }
            if (!state.isAtLeast(Lifecycle.State.STARTED)) {
                return;
            }
        }
        if (!registrations.contains(registration)) {
            return;
        }
        try {
            synchronized (method) {
                method.invoke(subscriber, event);
            }
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Exception thrown by subscriber method " + method.getName() + " of " + subscriber, e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Subscriber method " + method.getName() + " is not accessible", e);
        }
    }

    private Registration find(Object subscriber) {
        for (Registration registration : registrations) {
            if (registration.subscriber == subscriber) {
                return registration;
            }
        }
        return null;
    }

    private static List<Method> subscriberMethods(Class<?> type) {
        List<Method> methods = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(Subscribe.class) || method.isBridge()) {
                    continue;
                }
                if (method.getParameterCount() != 1) {
                    throw new IllegalArgumentException("Method " + method + " has @Subscribe annotation but has "
                            + method.getParameterCount() + " parameters. Subscriber methods must have exactly 1 parameter.");
                }
                String signature = method.getName() + method.getParameterTypes()[0].getName();
                if (seen.contains(signature)) {
                    continue; // overridden in a subclass, which was seen first
                }
                seen.add(signature);
                method.setAccessible(true);
                methods.add(method);
            }
        }
        return methods;
    }

    private static final class Registration {
        final Object subscriber;
        final List<Method> methods;

        Registration(Object subscriber, List<Method> methods) {
            this.subscriber = subscriber;
            this.methods = methods;
        }
    }
}
