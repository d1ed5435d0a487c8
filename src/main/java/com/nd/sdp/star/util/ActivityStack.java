/*
 * Keeps a process-wide list of weak references to activities, oldest at the head and newest at the
 * tail, so callers can finish or look up activities by class without keeping them alive. Every
 * public method is synchronized on the class. Most of them walk the list through
 * LiveActivityIterator, which skips and unlinks references whose activity is gone or already
 * finishing. Callers add and remove entries themselves; nothing here listens to lifecycle events.
 */
package com.nd.sdp.star.util;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Activity栈.
 *  <p/>1、不做 Activity 生命周期管理，由调用方做<p/>
 *  2、依赖 Activity 内存引用，在确保 Activity 生命周期被系统接收的前提下，不会存在内存泄露问题
 */
public abstract class ActivityStack {
    /**
     * add appends at the tail, so list.iterator runs oldest to newest and descendingIterator runs
     * newest to oldest.
     */
    private static final LinkedList<WeakReference<Activity>> list = new LinkedList<>();

    /**
     * 添加 Activity 对象到栈中.
     *
     * @param activity Activity 对象
     */
    public static synchronized void add(@NonNull Activity activity) {
        // The scan also unlinks dead or finishing entries, so a duplicate is only rejected while
        // its existing entry is live and not finishing.
        LiveActivityIterator iterator = new LiveActivityIterator(list.descendingIterator());
        while (iterator.hasNext()) {
            Activity item = iterator.nextActivity();
            if (activity.equals(item))
                return;
        }

        list.add(new WeakReference<>(activity));
    }

    /**
     * 将 Activity 对象从栈中移除.
     *
     * @param activity Activity 对象
     */
    public static synchronized void remove(@NonNull Activity activity) {
        // Uses the raw iterator, so nothing is pruned here, and only the newest live entry equal
        // to the activity is unlinked.
        Iterator<WeakReference<Activity>> iterator = list.descendingIterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> wrf = iterator.next();
            Activity item = wrf != null ? wrf.get() : null;
            if (item != null && activity.equals(item)) {
                iterator.remove();
                wrf.clear();
                break;
            }
        }
    }

    /**
     * 结束栈中所有指定类型或其子类型的 Activity.
     *
     * @param tClass Activity class
     * @param <T>    Activity class
     */
    public static synchronized <T extends Activity> void finish(@NonNull Class<T> tClass) {
        // Walks newest to oldest, finishing every live instance of tClass or a subclass; a later
        // walk unlinks those entries once they report isFinishing or are collected.
        LiveActivityIterator iterator = new LiveActivityIterator(list.descendingIterator());
        while (iterator.hasNext()) {
            Activity activity = iterator.nextActivity();
            if (tClass.isAssignableFrom(activity.getClass()))
                activity.finish();
        }
    }

    /**
     * 结束栈中除指定类型或其子类型以外的所有 Activity.
     *
     * @param tClass Activity class
     * @param <T>    Activity class
     */
    public static synchronized <T extends Activity> void finishWithout(@NonNull Class<T> tClass) {
        // Inverse test of finish; passing Activity.class matches everything, so nothing is
        // finished.
        LiveActivityIterator iterator = new LiveActivityIterator(list.descendingIterator());
        while (iterator.hasNext()) {
            Activity activity = iterator.nextActivity();
            if (!tClass.isAssignableFrom(activity.getClass()))
                activity.finish();
        }
    }

    /**
     * 结束栈中所有 Activity.
     */
    public static synchronized void finishAll() {
        // Iterates oldest to newest and skips activities already finishing, then empties the list
        // regardless.
        for (WeakReference<Activity> wrf : list) {
            Activity activity = wrf != null ? wrf.get() : null;
            if (activity != null && !activity.isFinishing())
                activity.finish();
        }
        list.clear();
    }

    /**
     * 返回栈中最先添加的指定类型或其子类型的 Activity.
     *
     * @param tClass Activity class
     * @param <T>    Activity class
     * @return 指定类型的 Activity.
     */
    public static synchronized <T extends Activity> T getFirst(@NonNull Class<T> tClass) {
        // Forward order makes the match the oldest registered live instance; returns null on an
        // empty list or when nothing matches.
        LiveActivityIterator iterator = new LiveActivityIterator(list.iterator());
        while (iterator.hasNext()) {
            Activity activity = iterator.nextActivity();
            if (tClass.isAssignableFrom(activity.getClass()))
                return (T) activity;
        }
        return null;
    }

    /**
     * 返回栈中最后添加的指定类型或其子类型的 Activity.
     *
     * @param tClass Activity class
     * @param <T>    Activity class
     * @return 指定类型的 Activity.
     */
    public static synchronized <T extends Activity> T getLast(@NonNull Class<T> tClass) {
        LiveActivityIterator iterator = new LiveActivityIterator(list.descendingIterator());
        while (iterator.hasNext()) {
            Activity activity = iterator.nextActivity();
            if (tClass.isAssignableFrom(activity.getClass()))
                return (T) activity;
        }
        return null;
    }


    /**
     * hasNext is what advances and caches the next live activity, so it must come before each
     * nextActivity; calling nextActivity with nothing cached returns null.
     */
    private static class LiveActivityIterator implements Iterator {
        private Activity currentActivity;
        private Iterator<? extends Reference<Activity>> referenceIterator;

        public LiveActivityIterator(@NonNull Iterator<? extends Reference<Activity>> iterator) {
            referenceIterator = iterator;
        }

        @Override
        public boolean hasNext() {
            if (currentActivity != null)
                return true;

            // 跳过空或已finishing的 Activity
            while (referenceIterator.hasNext()) {
                Reference<Activity> reference = referenceIterator.next();
                currentActivity = reference != null ? reference.get() : null;
                if (currentActivity != null && !currentActivity.isFinishing())
                    return true;

                // Unlinks the entry from the backing list, so iteration mutates shared state and
                // relies on the callers holding the class lock.
                referenceIterator.remove();
            }

            return false;
        }


        @Override
        public Activity next() {
            return nextActivity();
        }

        public Activity nextActivity() {
            Activity activity = currentActivity;
            currentActivity = null;
            return activity;
        }

        @Override
        public void remove() {
            referenceIterator.remove();
        }
    }
}
