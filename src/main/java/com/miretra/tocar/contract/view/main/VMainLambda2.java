package com.miretra.tocar.contract.view.main;

import com.miretra.tocar.common.view.Info;

import rx.functions.Action1;

final class VMainLambda2 implements Action1 {
    private final VMain vMain;

    private VMainLambda2(VMain vMain) {
        this.vMain = vMain;
    }

    public static Action1 lambdaFactory$(VMain vMain) {
        return new VMainLambda2(vMain);
    }

    @Override
    public void call(Object info) {
        this.vMain._lambda$initUI$1((Info) info);
    }
}
