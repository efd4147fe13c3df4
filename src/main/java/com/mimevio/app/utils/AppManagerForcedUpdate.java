package com.mimevio.app.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Holds the screens that a forced update has to close (HomeActivity adds itself). getActivity()
 * tells Dialog_activity whether such a screen is alive; exit() closes them all.
 */
public class AppManagerForcedUpdate {
    private static AppManagerForcedUpdate instance = null;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManagerForcedUpdate() {
    }

    public static synchronized AppManagerForcedUpdate getInstance() {
        if (instance == null) {
            instance = new AppManagerForcedUpdate();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.remove(activity);
        activityStack.push(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * The last added screen still registered, or null when none is.
     */
    public synchronized Activity getActivity() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    /**
     * Finishes every registered screen and empties the stack.
     */
    public synchronized void exit() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
