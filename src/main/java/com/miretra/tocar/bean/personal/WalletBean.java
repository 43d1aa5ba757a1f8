package com.miretra.tocar.bean.personal;

/**
 * Holds the wallet figures: the deposit, all_fee, the has_order flag and a status code. All of
 * them are read-only here.
 */
public class WalletBean {
    private float deposit;
    private float all_fee;
    private int has_order;
    private int status;

    public float getDeposit() {
        return deposit;
    }

    public float getAll_fee() {
        return all_fee;
    }

    public int getHas_order() {
        return has_order;
    }

    public int getStatus() {
        return status;
    }
}
