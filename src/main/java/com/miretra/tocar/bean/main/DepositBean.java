package com.miretra.tocar.bean.main;

/**
 * Holds an order number and a total fee for a deposit.
 */
public class DepositBean {
    private String order_no;
    private float total_fee;

    public String getOrder_no() {
        return order_no;
    }

    public float getTotal_fee() {
        return total_fee;
    }
}
