package com.miretra.tocar.contract.view.main;

import com.miretra.tocar.bean.main.CarBean;

import rx.functions.Action1;

final class VMainLambda7 implements Action1 {
    private final VMain vMain;

    private VMainLambda7(VMain vMain) {
        this.vMain = vMain;
    }

    public static Action1 lambdaFactory$(VMain vMain) {
        return new VMainLambda7(vMain);
    }

    @Override
    public void call(Object car) {
        this.vMain._lambda$initUI$9((CarBean) car);
    }
}
