package com.miretra.tocar.contract.view.main;

import android.view.View;

final class VMainLambda20 implements View.OnClickListener {
    private final VMain vMain;

    private VMainLambda20(VMain vMain) {
        this.vMain = vMain;
    }

    public static View.OnClickListener lambdaFactory$(VMain vMain) {
        return new VMainLambda20(vMain);
    }

    @Override
    public void onClick(View view) {
        this.vMain._lambda$null$4(view);
    }
}
