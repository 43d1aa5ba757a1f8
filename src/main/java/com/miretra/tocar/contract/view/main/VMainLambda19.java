package com.miretra.tocar.contract.view.main;

import com.miretra.tocar.common.view.CustomDialog;

final class VMainLambda19 implements CustomDialog.OnBtnClickListener {
    private final VMain vMain;

    private VMainLambda19(VMain vMain) {
        this.vMain = vMain;
    }

    public static CustomDialog.OnBtnClickListener lambdaFactory$(VMain vMain) {
        return new VMainLambda19(vMain);
    }

    @Override
    public void onBtnClick(boolean positive) {
        this.vMain._lambda$null$7(positive);
    }
}
