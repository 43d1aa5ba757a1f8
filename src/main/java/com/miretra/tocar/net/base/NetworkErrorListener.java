/*
 * A callback for reporting a network failure, with no details passed.
 */
package com.miretra.tocar.net.base;

public interface NetworkErrorListener {
    void onNetWorkError();
}
