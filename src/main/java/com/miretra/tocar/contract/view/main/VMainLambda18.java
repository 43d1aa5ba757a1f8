package com.miretra.tocar.contract.view.main;

import com.miretra.tocar.utils.PayUtil;

final class VMainLambda18 implements PayUtil.OnWepayFailListener {
    private final VMain vMain;

    private VMainLambda18(VMain vMain) {
        this.vMain = vMain;
    }

    public static PayUtil.OnWepayFailListener lambdaFactory$(VMain vMain) {
        return new VMainLambda18(vMain);
    }

    @Override
    public void onFail(String code, String message, int errorType, String detail) {
        this.vMain._lambda$null$13(code, message, errorType, detail);
    }
}
