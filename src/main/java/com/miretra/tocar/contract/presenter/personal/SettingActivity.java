/*
 * Settings screen that only tells the base activity, through newV, to build a fresh VSetting as
 * its view.
 */
package com.miretra.tocar.contract.presenter.personal;

import com.miretra.tocar.base.BaseBindingActivity;
import com.miretra.tocar.contract.view.personal.VSetting;

public class SettingActivity extends BaseBindingActivity<VSetting> {
    @Override
    public VSetting newV() {
        return new VSetting();
    }
}
