// Stand-in for RxPermissions (RxJava 1, not served here): asks Android for runtime permissions through a headless fragment.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.util.Log;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Checks every requested permission and, if any is missing, adds a headless fragment that asks the
 * system and emits one Boolean. This stub calls checkSelfPermission with no API-level check,
 * whereas the library reports every permission as granted below Android 6.0.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;
    private boolean logging;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    // 全部已授权时立即发 true, 否则向系统申请后发是否全部授权
    public Observable<Boolean> request(String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String p : permissions)
                all &= activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            if (all) return Observable.just(true);
            PermissionFragment f = new PermissionFragment();
            f.logging = logging;
            activity.getFragmentManager().beginTransaction().add(f, TAG).commitNow();
            f.requestPermissions(permissions, 42);
            return f.subject;
        });
    }

    public static class PermissionFragment extends Fragment {
        final PublishSubject<Boolean> subject = PublishSubject.create();
        boolean logging;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
            boolean all = results.length == perms.length;
            for (int r : results) all &= r == PackageManager.PERMISSION_GRANTED;
            if (logging) Log.d(TAG, "granted=" + all + " for " + String.join(",", perms));
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            subject.onNext(all);
            subject.onCompleted();
        }
    }
}
