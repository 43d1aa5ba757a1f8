/*
 * Login screen that handles the verification code, its countdown and the login itself.
 * sendCapitcha requests a code and, on success, switches the view's send control to countdown
 * mode. countDown drives the seconds shown, and login stores the returned user before opening the
 * next screen. The countdown subscription is kept in a field, so a restart or onDestroy
 * unsubscribes the previous one first.
 */
package com.miretra.tocar.contract.presenter.start;

import cn.droidlover.xdroidmvp.router.Router;

import com.miretra.tocar.base.BaseBindingActivity;
import com.miretra.tocar.bean.personal.LoginBean;
import com.miretra.tocar.contract.presenter.main.MainActivity;
import com.miretra.tocar.contract.view.start.VLogin;
import com.miretra.tocar.net.base.XApi;
import com.miretra.tocar.net.start.PersonalNS;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LoginActivity extends BaseBindingActivity<VLogin> {
    private Subscription countDown;

    @Override
    public VLogin newV() {
        return new VLogin();
    }

    public void sendCapitcha(String phone) {
        new XApi<String>(getActivity())
                .setOnSuccessListener(s -> getV().changeSendToCountDown())
                .setObservable(XApi.get(PersonalNS.class).sendCapitcha(phone))
                .execute();
    }

    //倒计时 59s ... 1s, 然后恢复为重新获取
    public void countDown() {
        // Cancelling first keeps an earlier timer from updating the view alongside the new one.
        cancelCountDown();
        countDown = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(60)
                .subscribe(i -> {
                    // Ticks i = 0..59 arrive a second apart on the main thread, the first at once:
                    // i = 0 shows 59, i = 58 shows 1, and i = 59, the last of the 60 taken,
                    // restores the send state.
                    if (i < 59) {
                        getV().setCountDownSeconds((int) (59 - i));
                    } else {
                        getV().changeCountDownToSend();
                    }
                });
    }

    public void login(String phone, String capitcha) {
        new XApi<LoginBean>(getActivity())
                .setOnSuccessListener(user -> {
                    // The user is saved before routing; a licence flag of "1" opens the main
                    // screen, any other value the licence screen, and this screen then exits.
                    saveUser(user);
                    //未上传驾照先去上传
                    Router.newIntent(getActivity())
                            .to("1".equals(user.getDlicense()) ? MainActivity.class : LicenseActivity.class)
                            .launch();
                    exit();
                })
                .setObservable(XApi.get(PersonalNS.class).login(phone, capitcha))
                .execute();
    }

    private void cancelCountDown() {
        if (countDown != null && !countDown.isUnsubscribed()) {
            countDown.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it does not call into the view after the activity is gone.
        cancelCountDown();
        super.onDestroy();
    }
}
