/*
 * Keeps a process-wide stack of activities behind a lazily created singleton. pushActivity drops
 * finishing entries before it adds the new one, and getTopActivity returns the newest entry that
 * is not finishing. The stack is created inside pushActivity, so a push must come before
 * getTopActivity is called.
 */
package com.hd.rectificationlib.base;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStackManager {
    private static ActivityStackManager instance;
    private Stack<Activity> activityStack;

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public Activity getTopActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (!activityStack.get(i).isFinishing()) {
                return activityStack.get(i);
            }
        }
        // Reached only when every entry is finishing; the newest entry is returned anyway.
        return activityStack.lastElement();
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isFinishing()) {
                iterator.remove();
            }
        }
        activityStack.add(activity);
    }
}
