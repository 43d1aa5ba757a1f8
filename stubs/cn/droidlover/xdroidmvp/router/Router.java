// Stand-in for XDroidMvp's Router (not served here): starts an activity with string extras.
package cn.droidlover.xdroidmvp.router;

import android.app.Activity;
import android.content.Intent;

public class Router {
    private final Activity from;
    private final Intent intent = new Intent();

    private Router(Activity from) {
        this.from = from;
    }

    public static Router newIntent(Activity from) {
        return new Router(from);
    }

    public Router putString(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public Router to(Class<?> to) {
        intent.setClass(from, to);
        return this;
    }

    public void launch() {
        from.startActivity(intent);
    }
}
