/*
 * Login screen that reads the phone number and captcha from the binding and checks they are filled
 * before passing them to getP(). The send button moves through a cycle: changeSendToCountDown
 * disables it and starts getP().countDown(), then setCountDownSeconds shows the remaining time,
 * and changeCountDownToSend re-enables it with retry text.
 */
package com.miretra.tocar.contract.view.start;

import android.text.TextUtils;
import android.view.View;

import cn.droidlover.xdroidmvp.router.Router;

import com.miretra.tocar.R;
import com.miretra.tocar.contract.presenter.personal.UserlicenseActivity;
import com.miretra.tocar.contract.presenter.start.LoginActivity;
import com.miretra.tocar.contract.view.base.VBase;
import com.miretra.tocar.databinding.ActivityLoginBinding;

public class VLogin extends VBase<LoginActivity, ActivityLoginBinding> {
    @Override
    public void initUI() {
        getBinding().setClickHandler(this);
        getBinding().userLicense.setOnClickListener(v->{
            Router.newIntent(getP().getActivity()).to(UserlicenseActivity.class).launch();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    public void onSendClick(View view) {
        // TextUtils.isEmpty treats both null and "" as empty, so an untouched field also triggers
        // the toast. Whitespace-only input passes.
        if (!TextUtils.isEmpty(getBinding().getPhone())) {
            getP().sendCapitcha(getBinding().getPhone());
        } else {
            showToastOnCenter("手机号不能为空");
        }
    }

    public void onLoginClick(View view) {
        // Both fields must be non-empty. The early return stops login from being called with a
        // missing value.
        if (TextUtils.isEmpty(getBinding().getCapitcha()) ||
                TextUtils.isEmpty(getBinding().getPhone())) {
            showToastOnCenter("手机号或验证码必填");
            return;
        }
        getP().login(getBinding().getPhone(), getBinding().getCapitcha());
    }

    public void changeSendToCountDown() {
        // Both enabled and clickable are turned off, so the button ignores taps until
        // changeCountDownToSend turns them back on.
        getBinding().loginSend.setEnabled(false);
        getBinding().loginSend.setClickable(false);
        getP().countDown();
    }

    public String getCapitcha() {
        return getBinding().getCapitcha();
    }

    public String getPhone() {
        return getBinding().getPhone();
    }

    public void setCountDownSeconds(int seconds) {
        // For example, 45 is shown as "45s".
        getBinding().loginSend.setText(seconds + "s");
    }

    public void changeCountDownToSend() {
        getBinding().loginSend.setEnabled(true);
        getBinding().loginSend.setClickable(true);
        getBinding().loginSend.setText("重新获取");
    }
}
