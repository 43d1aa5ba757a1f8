/*
 * Recommend screen with no logic of its own; the base activity gets its view object from newV,
 * which builds a fresh VRecommend.
 */
package com.miretra.tocar.contract.presenter.personal;

import com.miretra.tocar.base.BaseBindingActivity;
import com.miretra.tocar.contract.view.personal.VRecommend;

public class RecommendActivity extends BaseBindingActivity<VRecommend> {
    @Override
    public VRecommend newV() {
        return new VRecommend();
    }
}
