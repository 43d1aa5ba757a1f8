/*
 * View for the about screen: it sets a fixed title and a back action that exits, then binds the
 * app's version name into the layout.
 */
package com.miretra.tocar.contract.view.personal;

import com.miretra.tocar.R;
import com.miretra.tocar.contract.presenter.personal.AboutActivity;
import com.miretra.tocar.contract.view.base.VBase;
import com.miretra.tocar.databinding.ActivityAboutBinding;
import com.miretra.tocar.utils.AppUtils;

public class VAbout extends VBase<AboutActivity, ActivityAboutBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initUI() {

        getBinding().title.setTitle("关于MOCAR");
        getBinding().title.addBackEvent(this::exit);

        // The version is looked up by a hard-coded package name through the presenter's activity,
        // so it reflects that package.
        getBinding().setVersion(AppUtils.getAppVersionName(getP().getActivity(), "com.miretra.tocar"));
    }
}
