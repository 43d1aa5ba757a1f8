/*
 * User-agreement screen: once the base initData has run it asks its VUserLicense view to set up
 * the web view, and it hands every back press to that view instead of the default handling.
 */
package com.miretra.tocar.contract.presenter.personal;

import android.os.Bundle;

import com.miretra.tocar.base.BaseBindingActivity;
import com.miretra.tocar.contract.view.personal.VUserLicense;

/**
 * 用户协议
 */
public class UserlicenseActivity extends BaseBindingActivity<VUserLicense> {
    @Override
    public VUserLicense newV() {
        return new VUserLicense();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getV().initWebView();
    }

    @Override
    public void onBackPressed() {
        getV().back();
    }
}
