/*
 * Keeps a list of every created activity that has not been destroyed yet, so that exit() can
 * finish them all at once. The list stays filled only while this Application is registered for
 * lifecycle callbacks, which onCreate does.
 */
package com.miretra.tocar.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用: 记录打开的页面, 以便退出时全部关闭
 */
public class MApplicationLike extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so exit() can reach it without an Application instance. It holds strong references
     * until each activity is destroyed.
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Without this call the callbacks below never fire, the list stays empty, and exit()
        // finishes nothing.
        registerActivityLifecycleCallbacks(this);
    }

    public static void exit() {
        // Loops over a copy, so entries removed through onActivityDestroyed cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Added at creation time, so activities that are stopped but not destroyed are still
        // finished by exit().
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
