package com.miretra.tocar.bean.personal;

/**
 * Carries a single license-review result flag, is_pass.
 */
public class LicenseReviewBean {
    private int is_pass;

    public int getIs_pass() {
        return is_pass;
    }
}
