/*
 * Process-wide registry of live activities: one static instance holding a list that callers add to
 * and remove from.
 */
package com.allalix.community.ui.base;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 打开的 Activity 列表
 */
public class BaseAppManager {

    private static final BaseAppManager instance = new BaseAppManager();

    /**
     * Guarded by the synchronized methods. It holds strong references, so each added activity must
     * be removed when destroyed or it stays reachable.
     */
    private final List<Activity> mActivities = new LinkedList<>();

    public static BaseAppManager getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        // Removes the first matching entry only; removing an activity that was never added does
        // nothing.
        mActivities.remove(activity);
    }
}
