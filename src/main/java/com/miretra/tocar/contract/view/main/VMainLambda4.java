package com.miretra.tocar.contract.view.main;

import rx.functions.Action1;

final class VMainLambda4 implements Action1 {
    private final VMain vMain;

    private VMainLambda4(VMain vMain) {
        this.vMain = vMain;
    }

    public static Action1 lambdaFactory$(VMain vMain) {
        return new VMainLambda4(vMain);
    }

    @Override
    public void call(Object value) {
        this.vMain._lambda$initUI$5((String) value);
    }
}
