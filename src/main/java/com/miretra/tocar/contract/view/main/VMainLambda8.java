package com.miretra.tocar.contract.view.main;

import rx.functions.Action1;

final class VMainLambda8 implements Action1 {
    private static final VMainLambda8 instance = new VMainLambda8();

    private VMainLambda8() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object error) {
        VMain._lambda$initUI$10((Throwable) error);
    }
}
