package com.miretra.tocar.contract.view.main;

import com.miretra.tocar.common.view.CommonTitle;

final class VMainLambda6 implements CommonTitle.OnRightClickListener {
    private final VMain vMain;

    private VMainLambda6(VMain vMain) {
        this.vMain = vMain;
    }

    public static CommonTitle.OnRightClickListener lambdaFactory$(VMain vMain) {
        return new VMainLambda6(vMain);
    }

    @Override
    public void onRightClick() {
        this.vMain._lambda$initUI$8();
    }
}
