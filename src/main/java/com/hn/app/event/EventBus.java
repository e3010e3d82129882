/*
 * Process-wide event dispatcher. register scans a subscriber's public methods for the Subscribe
 * annotation on methods with exactly two parameters, and post walks every registered method,
 * filtering by the annotation's types list and by the event's class before invoking it with the
 * event and its int type. Methods marked for the main thread are posted there when post runs on
 * another thread. The subscriber map is guarded by the instance lock, while dispatch runs on a
 * copy.
 */
package com.hn.app.event;

import android.os.Handler;
import android.os.Looper;

import com.hn.log.ErrorLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Delivers typed events to the methods annotated with Subscribe of registered objects.
 */
public class EventBus {

    private static final EventBus instance = new EventBus();

    /**
     * LinkedHashMap keeps registration order, so subscribers are called in the order they
     * registered; keys are compared with the subscriber's equals.
     */
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<Object, List<Method>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void register(Object subscriber) {
        // Registering the same object a second time keeps the first scan and does nothing.
        if (subscribers.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<Method>();
        for (Method method : subscriber.getClass().getMethods()) {
            // getMethods returns only public methods, inherited ones included, so a non-public
            // annotated method is never found.
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 2) {
                methods.add(method);
            }
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Calls every registered method whose types hold the type and whose first parameter accepts
     * the event.
     */
    public void post(final Object event, final int type) {
        Map<Object, List<Method>> snapshot;
        synchronized (this) {
            // The map is copied under the lock, so handlers can register or unregister during
            // delivery without a ConcurrentModificationException.
            snapshot = new LinkedHashMap<Object, List<Method>>(subscribers);
        }
        for (Map.Entry<Object, List<Method>> entry : snapshot.entrySet()) {
            for (Method method : entry.getValue()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (accepts(subscribe.types(), type) && method.getParameterTypes()[0].isInstance(event)) {
                    deliver(subscribe.threadMode(), entry.getKey(), method, event, type);
                }
            }
        }
    }

    private static boolean accepts(int[] types, int type) {
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    private void deliver(ThreadMode mode, final Object subscriber, final Method method, final Object event, final int type) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(subscriber, event, type);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        };
        if (mode == ThreadMode.MainThread && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(call);
        } else {
            call.run();
        }
    }
}
