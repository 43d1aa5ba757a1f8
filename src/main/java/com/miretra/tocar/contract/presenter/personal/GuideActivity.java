/*
 * Binds a new VGuide, calls its initWebView after the base initData has run, and hands every back
 * press to that view.
 */
package com.miretra.tocar.contract.presenter.personal;

import android.os.Bundle;

import com.miretra.tocar.base.BaseBindingActivity;
import com.miretra.tocar.contract.view.personal.VGuide;

public class GuideActivity extends BaseBindingActivity<VGuide> {
    @Override
    public VGuide newV() {
        return new VGuide();
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getV().initWebView();
    }

    @Override
    public void onBackPressed() {
        // No super call here, so the activity's default back handling never runs; leaving the
        // screen depends on VGuide.back().
        getV().back();
    }
}
