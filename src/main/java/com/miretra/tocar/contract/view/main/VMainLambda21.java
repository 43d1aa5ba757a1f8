package com.miretra.tocar.contract.view.main;

final class VMainLambda21 implements Runnable {
    private final VMain vMain;

    private VMainLambda21(VMain vMain) {
        this.vMain = vMain;
    }

    public static Runnable lambdaFactory$(VMain vMain) {
        return new VMainLambda21(vMain);
    }

    @Override
    public void run() {
        this.vMain._lambda$null$3();
    }
}
