/*
 * Keeps a static map from event name to receivers and delivers each posted event to a copy of that
 * list on the main looper thread. Receivers are added directly under chosen names, or per object
 * by wrapping each method marked ReceiveEvents in a receiver that calls it by reflection. Those
 * wrappers are remembered per object so they can be removed together. Posting from the main thread
 * runs receivers at once, in registration order; posting from any other thread queues the same run
 * on a shared main-thread Handler.
 */
package com.nd.android.commons.bus;

import android.os.Handler;
import android.os.Looper;

import com.nd.android.commons.bus.ann.ReceiveEvents;
import com.nd.android.commons.bus.inner.bus.ReceiveEventsAnn;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按事件名分发的事件总线；接收者在主线程收到事件
 */
public final class EventBus {

    /**
     * Maps an event name to its receivers in registration order. This map is also the lock for
     * every read and write of those lists.
     */
    private static final Map<String, List<EventReceiver<?>>> RECEIVERS = new HashMap<String, List<EventReceiver<?>>>();
    /**
     * Maps a target object to the wrappers made for its annotated methods, so
     * unregisterAnnotatedReceiver removes exactly those.
     */
    private static final Map<Object, List<EventReceiver<?>>> ANNOTATED = new HashMap<Object, List<EventReceiver<?>>>();
    private static Handler sHandler;

    private EventBus() {
    }

    public static void registerReceiver(EventReceiver<?> receiver, String... names) {
        synchronized (RECEIVERS) {
            for (String name : names) {
                List<EventReceiver<?>> list = RECEIVERS.get(name);
                if (list == null) {
                    list = new ArrayList<EventReceiver<?>>();
                    RECEIVERS.put(name, list);
                }
                // A receiver is kept once per name: registering it again under the same name is
                // ignored, but a new name adds it there too.
                if (!list.contains(receiver)) {
                    list.add(receiver);
                }
            }
        }
    }

    public static void unregisterReceiver(EventReceiver<?> receiver) {
        synchronized (RECEIVERS) {
            // Removes the receiver from every name's list; lists left empty stay in the map.
            for (List<EventReceiver<?>> list : RECEIVERS.values()) {
                list.remove(receiver);
            }
        }
    }

    /**
     * 注册 target 中带 {@link ReceiveEvents} 的方法
     */
    public static void registerAnnotatedReceiver(final Object target) {
        if (target == null) {
            return;
        }
        List<EventReceiver<?>> receivers = new ArrayList<EventReceiver<?>>();
        // Walks the class and its superclasses, stopping before Object, so inherited annotated
        // methods receive events too.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (final Method method : c.getDeclaredMethods()) {
                ReceiveEvents ann = method.getAnnotation(ReceiveEvents.class);
                if (ann == null) {
                    continue;
                }
                method.setAccessible(true);
                EventReceiver<Object> receiver = new EventReceiver<Object>() {
                    @Override
                    public void onEvent(String name, Object data) {
                        invoke(target, method, name, data);
                    }
                };
                registerReceiver(receiver, new ReceiveEventsAnn(ann).names);
                receivers.add(receiver);
            }
        }
        // Stored even when no method was annotated, so unregistering such a target still finds an
        // entry.
        synchronized (ANNOTATED) {
            ANNOTATED.put(target, receivers);
        }
    }

    public static void unregisterAnnotatedReceiver(Object target) {
        List<EventReceiver<?>> receivers;
        synchronized (ANNOTATED) {
            // The ANNOTATED lock is released before each removal takes the RECEIVERS lock, so the
            // two locks are never held together.
            receivers = ANNOTATED.remove(target);
        }
        if (receivers != null) {
            for (EventReceiver<?> receiver : receivers) {
                unregisterReceiver(receiver);
            }
        }
    }

    private static void invoke(Object target, Method method, String name, Object data) {
        try {
            Class<?>[] types = method.getParameterTypes();
            // Arguments are chosen by parameter count alone: two gets (name, data), one gets data,
            // and any other count is called with none.
            if (types.length == 2) {
                method.invoke(target, name, data);
            } else if (types.length == 1) {
                method.invoke(target, data);
            } else {
                method.invoke(target);
            }
        } catch (Exception e) {
            // Any reflection failure, including an exception thrown by the method itself, is
            // rethrown unchecked with the event name and method. It surfaces on whichever thread
            // runs the delivery.
            throw new IllegalStateException("event " + name + " to " + method, e);
        }
    }

    /**
     * 把事件发给所有接收 name 的接收者（在主线程）
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void postEvent(final String name, final Object data) {
        final List<EventReceiver<?>> targets;
        synchronized (RECEIVERS) {
            List<EventReceiver<?>> list = RECEIVERS.get(name);
            // The list is copied under the lock so delivery runs without it, and receivers may
            // register or unregister during delivery without disturbing this loop.
            targets = list == null ? new ArrayList<EventReceiver<?>>() : new ArrayList<EventReceiver<?>>(list);
        }
        if (targets.isEmpty()) {
            return;
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (EventReceiver receiver : targets) {
                    receiver.onEvent(name, data);
                }
            }
        };
        // On the main looper thread, delivery is synchronous and finishes before postEvent
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            synchronized (EventBus.class) {
                // Created once, on first use, and bound to the main looper whatever thread posts.
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
            sHandler.post(deliver);
        }
    }
}
