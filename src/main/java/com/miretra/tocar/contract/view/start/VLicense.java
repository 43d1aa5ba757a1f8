/*
 * Driver-licence verification screen that forwards upload, commit and skip taps to the handler
 * methods below.
 */
package com.miretra.tocar.contract.view.start;

import android.view.View;

import cn.droidlover.xdroidmvp.router.Router;

import com.miretra.tocar.R;
import com.miretra.tocar.contract.presenter.start.DepositActivity;
import com.miretra.tocar.contract.presenter.start.LicenseActivity;
import com.miretra.tocar.contract.view.base.VBase;
import com.miretra.tocar.databinding.ActivityLicenseBinding;

public class VLicense extends VBase<LicenseActivity, ActivityLicenseBinding> {
    @Override
    public void initUI() {
        getBinding().title.addBackEvent(()->exit());
        getBinding().title.setTitle("驾照认证");
        // The layout's data binding calls the public View-taking methods of this class, so
        // renaming them breaks the bindings.
        getBinding().setClickHandler(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_license;
    }

    public void onUploadClick(View view) {
        getP().pickPhoto();
    }

    public void onCommitClick(View view) {
        getP().upload();
    }

    /**
     * Unlike the deposit screen's skip, this one does not call exit(), so the licence screen stays
     * in the back stack.
     */
    public void onSkipClick(View view) {
        Router.newIntent(getP().getActivity()).to(DepositActivity.class).launch();
    }
}
