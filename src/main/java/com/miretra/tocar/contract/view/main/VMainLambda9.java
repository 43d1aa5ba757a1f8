package com.miretra.tocar.contract.view.main;

import android.view.View;

final class VMainLambda9 implements View.OnClickListener {
    private final VMain vMain;

    private VMainLambda9(VMain vMain) {
        this.vMain = vMain;
    }

    public static View.OnClickListener lambdaFactory$(VMain vMain) {
        return new VMainLambda9(vMain);
    }

    @Override
    public void onClick(View view) {
        this.vMain._lambda$initUI$11(view);
    }
}
