// Stand-in for XDroidMvp's XLog (not served here): writes to android.util.Log.
package cn.droidlover.xdroidmvp.log;

import android.util.Log;

public class XLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
