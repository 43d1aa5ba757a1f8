package com.miretra.tocar.contract.view.main;

import rx.functions.Action1;

final class VMainLambda3 implements Action1 {
    private static final VMainLambda3 instance = new VMainLambda3();

    private VMainLambda3() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object error) {
        VMain._lambda$initUI$2((Throwable) error);
    }
}
