// Stand-in for code19 dev tools' L logger (not served here): writes to android.util.Log.
package com.code19.library;

import android.util.Log;

public class L {
    public static void d(String msg) {
        Log.d("L", msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
