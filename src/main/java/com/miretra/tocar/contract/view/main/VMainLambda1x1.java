package com.miretra.tocar.contract.view.main;

import android.view.View;

final class VMainLambda1x1 implements View.OnClickListener {
    private final VMain$1 target;

    private VMainLambda1x1(VMain$1 target) {
        this.target = target;
    }

    public static View.OnClickListener lambdaFactory$(VMain$1 target) {
        return new VMainLambda1x1(target);
    }

    @Override
    public void onClick(View view) {
        this.target._lambda$onResourceReady$1(view);
    }
}
