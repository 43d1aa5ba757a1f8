/*
 * Shows the splash layout for one second, then opens LoginActivity through the router and
 * finishes, so the splash screen does not stay on the back stack.
 */
package com.miretra.tocar.contract.presenter;

import android.app.Activity;
import android.os.Bundle;

import cn.droidlover.xdroidmvp.router.Router;

import com.miretra.tocar.R;
import com.miretra.tocar.contract.presenter.start.LoginActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends Activity {
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        subscription = Observable.timer(1, TimeUnit.SECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io())
                .subscribe(aLong -> {
                    Router.newIntent(this).to(LoginActivity.class).launch();
                    finish();
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the pending one-second timer, so leaving early never launches the
        // login screen from a destroyed activity.
        subscription.unsubscribe();
    }
}
