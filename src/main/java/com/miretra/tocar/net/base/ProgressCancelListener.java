/*
 * Single-method interface, so a lambda or method reference can implement it.
 */
package com.miretra.tocar.net.base;

/**
 * 进度框被取消时的回调
 */
public interface ProgressCancelListener {
    /**
     * No arguments are passed, so implementers must hold any context themselves.
     */
    void onCancelProgress();
}
