package com.miretra.tocar.contract.view.main;

import com.miretra.tocar.common.view.CommonTitle;

final class VMainLambda5 implements CommonTitle.OnLeftClickListener {
    private final VMain vMain;

    private VMainLambda5(VMain vMain) {
        this.vMain = vMain;
    }

    public static CommonTitle.OnLeftClickListener lambdaFactory$(VMain vMain) {
        return new VMainLambda5(vMain);
    }

    @Override
    public void onLeftClick() {
        this.vMain._lambda$initUI$6();
    }
}
