// Stand-in for Baidu Map SDK's SDKInitializer (not served here): keeps the application context for resources.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) { sContext = context.getApplicationContext(); }

    public static Context getContext() { return sContext; }
}
