package com.miretra.tocar.contract.view.main;

final class VMainLambda1x2 implements Runnable {
    private final VMain$1 target;

    private VMainLambda1x2(VMain$1 target) {
        this.target = target;
    }

    public static Runnable lambdaFactory$(VMain$1 target) {
        return new VMainLambda1x2(target);
    }

    @Override
    public void run() {
        this.target._lambda$null$0();
    }
}
