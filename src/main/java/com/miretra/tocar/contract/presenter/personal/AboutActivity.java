/*
 * Supplies a new VAbout as the view object that BaseBindingActivity binds for this activity.
 */
package com.miretra.tocar.contract.presenter.personal;

import com.miretra.tocar.base.BaseBindingActivity;
import com.miretra.tocar.contract.view.personal.VAbout;

public class AboutActivity extends BaseBindingActivity<VAbout> {
    @Override
    public VAbout newV() {
        return new VAbout();
    }
}
